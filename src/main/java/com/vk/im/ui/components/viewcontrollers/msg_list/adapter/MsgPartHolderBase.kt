package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.Profile
import com.vk.im.ui.views.msg.MsgPartIconTwoRowView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One part of a message in the chat (an attach, a forwarded sender): makes its view once, then is bound per message. */
abstract class MsgPartHolderBase {
    abstract fun createView(inflater: LayoutInflater, parent: ViewGroup): View

    abstract fun bind(bindArgs: MsgPartHolderBindArgs)

    open fun onProfileChanged(user: Profile) {}

    /** The time of the message (of the forwarded one when the part is in it) into the part's time view. */
    protected fun bindTime(args: MsgPartHolderBindArgs, view: View) {
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(args.nestedMsg?.time ?: args.msg.time))
        if (view is TextView) view.text = time
        if (view is MsgPartIconTwoRowView) view.setTimeText(time)
    }
}
