/*
 * Holder for the return row. bind chooses the channel or the chat wording from the dialog and
 * routes clicks to onReturnClick.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.View
import android.widget.TextView

import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.R

class VhReturn internal constructor(view: View) : VhBase(view) {
    private val textView = view.findViewById<TextView>(R.id.vkim_text_btn)

    fun bind(callback: AdapterCallback?, dialog: Dialog) {
        // Channels and ordinary chats need different return texts.
        if (dialog.isChannel) {
            textView.setText(R.string.vkim_channel_settings_return)
        } else {
            textView.setText(R.string.vkim_chat_settings_members_return)
        }
        itemView.setOnClickListener(VhReturnClickListener(callback))
    }

    companion object {
        val factory = VhReturnFactory()
    }
}
