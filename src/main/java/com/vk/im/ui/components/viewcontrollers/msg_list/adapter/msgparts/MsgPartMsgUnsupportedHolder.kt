/*
 * Inflates a fixed icon-and-two-row layout for a message part that cannot be shown, and on bind
 * keeps the callback, message, nested message and attach from the args but draws only the time
 * through bindTime.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs
import com.vk.im.ui.views.msg.MsgPartIconTwoRowView

/**
 * Holder for msg part shown for an unsupported msg
 */

class MsgPartMsgUnsupportedHolder : MsgPartHolderBase() {
    /**
     * Set only in createView, so createView must run before bind, or reading it in bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: MsgPartIconTwoRowView
    private var callback: MsgListAdapterCallback? = null
    private var msg: Msg? = null
    private var nestedMsg: NestedMsg? = null
    private var attach: Attach? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        // The cast requires the layout root to be a MsgPartIconTwoRowView, or it throws
        // ClassCastException; attachToRoot is false, so the caller adds the view to the parent.
        view = inflater.inflate(R.layout.vkim_msg_part_msg_unsupported, parent, false) as MsgPartIconTwoRowView
        return view
    }

    override fun bind(bindArgs: MsgPartHolderBindArgs) {
        callback = bindArgs.callback
        msg = bindArgs.msg
        nestedMsg = bindArgs.nestedMsg
        attach = bindArgs.attach

        bindTime(bindArgs, view)
    }
}
