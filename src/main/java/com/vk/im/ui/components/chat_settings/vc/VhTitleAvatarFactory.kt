/*
 * Inflates the title and avatar row's layout into a VhTitleAvatar; the caller has to attach it to
 * the parent.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.im.ui.R

class VhTitleAvatarFactory {
    fun create(inflater: LayoutInflater, parent: ViewGroup) =
            VhTitleAvatar(inflater.inflate(R.layout.vkim_chat_settings_title_avatar, parent, false))
}
