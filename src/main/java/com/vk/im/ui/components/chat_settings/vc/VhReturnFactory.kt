/*
 * Inflates the return row's layout into a VhReturn without attaching it to the parent.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.im.ui.R

class VhReturnFactory {
    fun create(inflater: LayoutInflater, parent: ViewGroup) =
            VhReturn(inflater.inflate(R.layout.vkim_chat_settings_return, parent, false))
}
