/*
 * Shows the sender row of a forwarded message: the avatar, the display name and the formatted time
 * of the nested message, inside a view passed to create rather than inflated. bind stores the
 * args, the callback and the sender, then fills all three parts. onProfileChanged later reuses the
 * stored args to refresh only the avatar and name, and only when the changed profile is that
 * sender. A click on the row sends the stored sender to the stored callback, so a click before the
 * first bind does nothing.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.extensions.setFunctionClickListener
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Profile
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.formatters.MsgFwdTimeFormatter
import com.vk.im.ui.views.avatars.AvatarView

class MsgPartFwdSenderHolder private constructor(private val itemView: View) : MsgPartHolderBase() {
    companion object {
        fun create(view: View): MsgPartFwdSenderHolder {
            return MsgPartFwdSenderHolder(view)
        }
    }

    private val avatarView: AvatarView = itemView.findViewById(R.id.avatar)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)

    private val displayNameFormatter = DisplayNameFormatter()
    /**
     * Reused for every title and cleared before each use, so text from the previous bind never
     * carries over; subtitleBuilder works the same way for the time.
     */
    private val titleBuilder = StringBuilder()
    private val timeFormatter = MsgFwdTimeFormatter(itemView.context)
    private val subtitleBuilder = StringBuilder()

    private var bindArgs: MsgPartHolderBindArgs? = null
    private var member: Member? = null
    private var callback: MsgListAdapterCallback? = null

    init {
        itemView.setFunctionClickListener {
            member?.let { callback?.onMemberClick(it) }
        }
    }

    private fun bindAvatar(args: MsgPartHolderBindArgs) {
        avatarView.bind(args.nestedMsg.from, args.profiles)
    }

    private fun bindTitle(args: MsgPartHolderBindArgs) {
        titleBuilder.setLength(0)
        displayNameFormatter.appendName(args.nestedMsg.from, args.profiles, titleBuilder)
        titleView.text = titleBuilder
    }

    private fun bindSubtitle(args: MsgPartHolderBindArgs) {
        val nestedMsg = args.nestedMsg
        subtitleBuilder.setLength(0)
        timeFormatter.appendFormatted(nestedMsg.time, subtitleBuilder)
        subtitleView.text = subtitleBuilder
    }

    /**
     * The inflater and parent are ignored, so each holder always returns the one view it was
     * created with.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return itemView
    }

    override fun onProfileChanged(user: Profile) {
        // Before the first bind there are no args to redraw from, so profile changes are ignored.
        val args = bindArgs ?: return
        // Only the avatar and title depend on profile data; the time subtitle is left as it is.
        if (args.nestedMsg.isFrom(user.type, user.id)) {
            bindAvatar(args)
            bindTitle(args)
        }
    }

    override fun bind(bindArgs: MsgPartHolderBindArgs) {
        // The args, callback and sender are stored before drawing, so later profile updates and
        // clicks act on this message.
        this.bindArgs = bindArgs
        callback = bindArgs.callback
        member = bindArgs.nestedMsg.from
        bindAvatar(bindArgs)
        bindTitle(bindArgs)
        bindSubtitle(bindArgs)
    }
}
