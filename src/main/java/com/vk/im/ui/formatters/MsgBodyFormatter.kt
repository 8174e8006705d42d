/*
 * Turns a Msg into its plain body text. User messages give their own text, and chat service events
 * (creation, title and avatar changes, invites, kicks, pins, unpins, joins by link) give a
 * localized sentence. Unsupported messages give a fixed string, and any other type gives an
 * ellipsis. format dispatches on the runtime type. Each event helper picks a female or male
 * template from the sender's sex in the ProfilesSimpleInfo, then puts names from the shared
 * DisplayNameFormatter into placeholders such as %name%, %title%, %who_name% and %whom_name%.
 * Templates are read from the Context on every call, so nothing formatted is cached.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatAvatarRemove
import com.vk.im.engine.models.messages.MsgChatAvatarUpdate
import com.vk.im.engine.models.messages.MsgChatCreate
import com.vk.im.engine.models.messages.MsgChatMemberInvite
import com.vk.im.engine.models.messages.MsgChatMemberKick
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgJoinByLink
import com.vk.im.engine.models.messages.MsgPin
import com.vk.im.engine.models.messages.MsgUnPin
import com.vk.im.engine.models.messages.MsgUnsupported
import com.vk.im.engine.models.users.UserNameCase
import com.vk.im.engine.models.users.UserSex
import com.vk.im.ui.R

/**
 * Content formatter. Msgs to text matching
 */
class MsgBodyFormatter(private val context: Context) {

    /**
     * One DisplayNameFormatter is created per MsgBodyFormatter and reused for every name lookup
     * through formatName.
     */
    private val displayNameFormatter = DisplayNameFormatter()

    /**
     * Resolves sex of [member] to pick a gendered string
     */
    private fun resolveSex(member: Member, info: ProfilesSimpleInfo): UserSex {
        // Only USER members are looked up. Any other member type, or a user id absent from
        // info.users, yields UNKNOWN. Callers test only for FEMALE, so UNKNOWN gets the male
        // template.
        return when (member.type) {
            MemberType.USER -> info.users[member.id]?.sex ?: UserSex.UNKNOWN
            else -> UserSex.UNKNOWN
        }
    }

    /**
     * This is a computed getter, so the string is read from the Context on each access instead of
     * being stored.
     */
    private val unsupportedText: String get() = context.getString(R.string.vkim_msg_unsupported)

    /**
     * Formats display name for current [member] and [unc] case
     */
    private fun formatName(member: Member, info: ProfilesSimpleInfo, unc: UserNameCase): String {
        return displayNameFormatter.format(member, info, unc)
    }

    private fun formatAvatarRemove(remove: MsgChatAvatarRemove, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(remove.from, info)
        // This is the pattern every event helper follows: only FEMALE selects the female template,
        // and MALE and UNKNOWN both fall to the male one.
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_chat_avatar_remove_female)
        } else {
            context.getString(R.string.vkim_msg_chat_avatar_remove_male)
        }

        val name = formatName(remove.from, info, UserNameCase.NOM)
        // String.replace swaps every literal occurrence of the placeholder. A template with no
        // %name% comes back unchanged. For example, "%name% removed the photo" with name "Anna"
        // becomes "Anna removed the photo".
        return text.replace("%name%", name)
    }

    private fun formatAvatarUpdate(update: MsgChatAvatarUpdate, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(update.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_chat_avatar_update_female)
        } else {
            context.getString(R.string.vkim_msg_chat_avatar_update_male)
        }

        val name = formatName(update.from, info, UserNameCase.NOM)
        return text.replace("%name%", name)
    }

    private fun formatChatCreate(create: MsgChatCreate, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(create.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_chat_create_female)
        } else {
            context.getString(R.string.vkim_msg_chat_create_male)
        }

        val name = formatName(create.from, info, UserNameCase.NOM)
        val title = create.title
        // The creator's name goes in first and the chat title second, each as a literal
        // replacement of its placeholder.
        return text.replace("%name%", name).replace("%title%", title)
    }

    /**
     * This is reached only when the sender equals the invitee. It uses the return templates, whose
     * placeholder is %who_name% instead of %name%.
     */
    private fun formatSelfInvite(invite: MsgChatMemberInvite, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(invite.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_return_female)
        } else {
            context.getString(R.string.vkim_msg_return_male)
        }

        val name = formatName(invite.from, info, UserNameCase.NOM)
        return text.replace("%who_name%", name)
    }

    /**
     * This is reached only when the sender equals the kicked member, so it uses the leave
     * templates with %who_name%.
     */
    private fun formatSelfKick(kick: MsgChatMemberKick, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(kick.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_leave_female)
        } else {
            context.getString(R.string.vkim_msg_leave_male)
        }

        val name = formatName(kick.from, info, UserNameCase.NOM)
        return text.replace("%who_name%", name)
    }

    private fun formatTitleUpdate(update: MsgChatTitleUpdate, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(update.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_chat_title_update_female)
        } else {
            context.getString(R.string.vkim_msg_chat_title_update_male)
        }

        val name = formatName(update.from, info, UserNameCase.NOM)
        val title = update.title
        return text.replace("%name%", name).replace("%title%", title)
    }

    /**
     * The raw text is returned untouched. Emoji and mention handling happen later in
     * MsgShortContentFormatter.
     */
    private fun formatUserMessage(user: MsgFromUser): String {
        return user.text
    }

    private fun formatJoinByLink(link: MsgJoinByLink, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(link.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_join_link_female)
        } else {
            context.getString(R.string.vkim_msg_join_link_male)
        }

        val name = formatName(link.from, info, UserNameCase.NOM)
        return text.replace("%name%", name)
    }

    private fun formatPin(pin: MsgPin, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(pin.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_pin_female)
        } else {
            context.getString(R.string.vkim_msg_pin_male)
        }

        val name = formatName(pin.from, info, UserNameCase.NOM)
        return text.replace("%name%", name)
    }

    private fun formatUnpin(pin: MsgUnPin, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(pin.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_unpin_msg_female)
        } else {
            context.getString(R.string.vkim_msg_unpin_male)
        }

        val name = formatName(pin.from, info, UserNameCase.NOM)
        return text.replace("%name%", name)
    }

    /**
     * The template's gender follows the sender only. The invited member's sex is never looked up.
     */
    private fun formatInviteOther(invite: MsgChatMemberInvite, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(invite.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_invite_female)
        } else {
            context.getString(R.string.vkim_msg_invite_male)
        }

        val who = formatName(invite.from, info, UserNameCase.NOM)
        // The invitee is named in the ACC case to fit the object slot, while the sender stays in
        // NOM.
        val whom = formatName(invite.invitee, info, UserNameCase.ACC)
        return text.replace("%who_name%", who).replace("%whom_name%", whom)
    }

    private fun formatKickOther(kick: MsgChatMemberKick, info: ProfilesSimpleInfo): String {
        val sex = resolveSex(kick.from, info)
        val text = if (sex == UserSex.FEMALE) {
            context.getString(R.string.vkim_msg_kick_female)
        } else {
            context.getString(R.string.vkim_msg_kick_male)
        }

        val who = formatName(kick.from, info, UserNameCase.NOM)
        // The removed member is read from kick.invitee and named in the ACC case, like the invite
        // target.
        val whom = formatName(kick.invitee, info, UserNameCase.ACC)
        return text.replace("%who_name%", who).replace("%whom_name%", whom)
    }

    /**
     * Converts [msg] to text (body only, no attachments or nested msgs)
     */
    fun format(msg: Msg, info: ProfilesSimpleInfo): String {
        // Branches are tried top to bottom, and the first matching type wins. Any Msg type not
        // listed here yields the ellipsis.
        return when (msg) {
            is MsgUnsupported -> unsupportedText
            is MsgFromUser -> formatUserMessage(msg)
            is MsgChatCreate -> formatChatCreate(msg, info)
            is MsgChatTitleUpdate -> formatTitleUpdate(msg, info)
            is MsgChatAvatarUpdate -> formatAvatarUpdate(msg, info)
            is MsgChatAvatarRemove -> formatAvatarRemove(msg, info)
            is MsgChatMemberInvite -> if (msg.from == msg.invitee)
                // Member equality between from and invitee picks the self variant. For example,
                // from == invitee gives the return text, and different members give the invite
                // text with both names.
                formatSelfInvite(msg, info)
            else
                formatInviteOther(msg, info)
            is MsgChatMemberKick -> if (msg.from == msg.invitee)
                // The same equality test as for invites chooses between the leave text and the
                // kick text.
                formatSelfKick(msg, info)
            else
                formatKickOther(msg, info)
            is MsgPin -> formatPin(msg, info)
            is MsgUnPin -> formatUnpin(msg, info)
            is MsgJoinByLink -> formatJoinByLink(msg, info)
            else -> "…"
        }
    }

    companion object
}
