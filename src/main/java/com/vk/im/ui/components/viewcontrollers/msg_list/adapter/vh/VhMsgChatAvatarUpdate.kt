/*
 * Renders the service item announcing a chat avatar change: a line naming who made the change,
 * with the name bold and clickable, and the new avatar as a round image. bind caches the args, the
 * message and the callback, then fills the text and the image. onProfileChanged re-runs only the
 * text, through rebind and the cached args, when the changed profile is the author. The span list
 * is built once in init and passed to every format call, and its click handler reads the cached
 * update and callback at click time, so a tap acts on the message bound last.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.messages.MsgChatAvatarUpdate
import com.vk.im.engine.models.users.UserNameCase
import com.vk.im.engine.models.users.UserSex
import com.vk.im.ui.R
import com.vk.im.ui.spans.MemberClickableSpan
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs
import com.vk.im.ui.drawables.CircleDrawable
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.formatters.MsgServiceSpanFormatter
import com.vk.im.ui.views.FrescoImageView

class VhMsgChatAvatarUpdate(view: View) : VhBase(view) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMsgChatAvatarUpdate {
            val view = inflater.inflate(R.layout.vkim_msg_list_item_msg_chat_avatar_update, parent, false)
            return VhMsgChatAvatarUpdate(view)
        }
    }

    private val context: Context = view.context
    private val textView: TextView = view.findViewById(R.id.text)
    private val imageView: FrescoImageView = view.findViewById(R.id.image)

    private val displayNameFormatter = DisplayNameFormatter()
    private val spanFormatter = MsgServiceSpanFormatter(view.context)
    private val spans: List<Any>

    private var bindArgs: VhBindArgs? = null
    private var update: MsgChatAvatarUpdate? = null
    private var callback: MsgListAdapterCallback? = null

    init {
        // Without a LinkMovementMethod the TextView does not send taps to the clickable span.
        textView.movementMethod = LinkMovementMethod.getInstance()

        imageView.setIsCircle(true)
        imageView.placeholder = CircleDrawable()

        spans = listOf<Any>(StyleSpan(Typeface.BOLD), object : MemberClickableSpan() {
            override fun onClick(widget: View) {
                val update = update ?: return
                val member = update.from ?: return
                callback?.onMemberClick(member)
            }
        })
    }

    private fun rebind() {
        // Does nothing until the first bind has stored args.
        val args = bindArgs ?: return

        bindText(args)
    }

    private fun bindText(args: VhBindArgs) {
        // The holder expects only MsgChatAvatarUpdate items; any other message type throws
        // ClassCastException here.
        val update = args.item.msg as MsgChatAvatarUpdate

        var title: String?
        var sex: UserSex
        val member = update.from
        // The sender type decides where the name and sex come from. A USER found in profiles gives
        // its nominative name and its sex. A USER missing from profiles passes null to the
        // formatter, and sex falls back to UNKNOWN. A GROUP gives its name with UNKNOWN sex, and
        // any other type gets the default name.
        when (member.type) {
            MemberType.USER -> {
                val user = args.profiles.users[member.id]
                title = displayNameFormatter.format(user, UserNameCase.NOM)
                sex = user?.sex ?: UserSex.UNKNOWN
            }

            MemberType.GROUP -> {
                val group = args.profiles.groups[member.id]
                title = displayNameFormatter.format(group)
                sex = UserSex.UNKNOWN
            }

            else             -> {
                title = displayNameFormatter.formatDefault()
                sex = UserSex.UNKNOWN
            }
        }

        // The sex goes to the span formatter together with the name, and the same two span objects
        // are applied on every bind.
        textView.text = spanFormatter.format(title, sex, spans)
    }

    private fun bindImage(args: VhBindArgs) {
        val update = args.item.msg as MsgChatAvatarUpdate
        imageView.setRemoteImage(update.avatar)
        // The image is still given the avatar value but is hidden when that value is empty.
        imageView.visibility = if (update.avatar.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onProfileChanged(user: Profile) {
        // Before the first bind there is no update to compare, so profile changes are ignored.
        val update = update ?: return
        if (update.isFrom(user.type, user.id)) {
            rebind()
        }
    }

    override fun bind(bindArgs: VhBindArgs) {
        this.bindArgs = bindArgs
        // Cached so that the click span and onProfileChanged can reach the author after bind
        // returns.
        update = bindArgs.item.msg as MsgChatAvatarUpdate
        callback = bindArgs.callback

        // The text and the image are both drawn here, but a profile change later redraws only the
        // text.
        bindText(bindArgs)
        bindImage(bindArgs)
    }
}
