/*
 * Builds a VhAttaches around a newly inflated attachments layout; attachToRoot false gives the
 * view the parent's layout params but leaves adding it to the RecyclerView.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.ViewGroup

import com.vk.im.ui.R

class VhAttachesFactory {
    fun create(inflater: LayoutInflater, parent: ViewGroup): VhAttaches {
        val view = inflater.inflate(R.layout.vkim_chat_settings_attaches, parent, false)
        return VhAttaches(view)
    }
}
