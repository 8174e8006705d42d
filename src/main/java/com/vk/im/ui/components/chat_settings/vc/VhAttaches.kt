package com.vk.im.ui.components.chat_settings.vc

import android.view.View

/** The chat settings' row that opens the chat's attachments. */
class VhAttaches(view: View) : VhBase(view) {
    fun bind(callback: AdapterCallback?) {
        itemView.setOnClickListener { callback?.onAttachesClick() }
    }
}
