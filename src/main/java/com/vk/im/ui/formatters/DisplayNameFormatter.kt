/*
 * Picks a display name from user and group lookups and falls back to a single ellipsis character
 * whenever a lookup finds nothing; the member and dialog overloads resolve ids through a
 * ProfilesSimpleInfo.
 */
package com.vk.im.ui.formatters

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserNameCase

/** The name shown for a user, a group or a member; "…" for one not known. */
class DisplayNameFormatter {
    fun format(user: User?, case: UserNameCase): String = user?.name(case) ?: formatDefault()

    fun format(group: Group?): String = group?.name ?: formatDefault()

    fun formatDefault() = "…"

    fun format(member: Member, info: ProfilesSimpleInfo, case: UserNameCase = UserNameCase.NOM): String = when (member.type) {
        MemberType.USER -> format(info.users[member.id], case)
        MemberType.GROUP -> format(info.groups[member.id])
        else -> formatDefault()
    }

    /**
     * A dialog id is tried first as a user id, then negated as a group id (dialog -5 looks up
     * group 5), then as the chat's title.
     */
    fun format(dialog: Dialog, info: ProfilesSimpleInfo): String =
        info.users[dialog.id]?.name ?: info.groups[-dialog.id]?.name ?: dialog.chatSettings?.title ?: formatDefault()

    fun appendName(member: Member, info: ProfilesSimpleInfo, out: StringBuilder) {
        out.append(format(member, info))
    }
}
