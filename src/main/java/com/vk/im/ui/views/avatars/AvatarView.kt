package com.vk.im.ui.views.avatars

import android.content.Context
import android.util.AttributeSet
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.ui.drawables.CircleDrawable
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.views.FrescoImageView

/** A member's round avatar; the engine keeps no photo of a member, so it is the circle, named for accessibility; a chat's shows its photo. */
open class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrescoImageView(context, attrs) {
    init {
        setIsCircle(true)
        placeholder = CircleDrawable()
    }

    fun bind(member: Member, profiles: ProfilesSimpleInfo) {
        contentDescription = DisplayNameFormatter().format(member, profiles)
        load(null)
    }

    /** A chat's avatar, named by the chat's title: its photo, or the circle. */
    fun bind(dialog: Dialog, info: ProfilesInfo) {
        contentDescription = dialog.chatSettings?.title
        load(dialog.chatSettings?.photo)
    }

    fun bind(dialog: Dialog, profiles: ProfilesSimpleInfo) {
        contentDescription = DisplayNameFormatter().format(dialog, profiles)
    }
}
