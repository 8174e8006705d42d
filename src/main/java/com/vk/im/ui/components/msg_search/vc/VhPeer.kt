/*
 * Holds one peer row in search results, an avatar plus a display name, both bound from a dialog
 * and its profile info. Instances come only from create, because the constructor is private.
 */
package com.vk.im.ui.components.msg_search.vc

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.R
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.views.avatars.AvatarView

class VhPeer private constructor(v: View) : RecyclerView.ViewHolder(v) {

    private val avatarView = v.findViewById<AvatarView>(R.id.avatar)
    private val textView = v.findViewById<TextView>(R.id.text)
    private val nameFormatter = DisplayNameFormatter()

    fun bind(dialog: Dialog, profilesInfo: ProfilesSimpleInfo) {
        avatarView.bind(dialog, profilesInfo)
        textView.text = nameFormatter.format(dialog, profilesInfo)
    }

    companion object {

        /**
         * Inflates with the parent for layout params but attachToRoot false, since RecyclerView
         * attaches the row itself.
         */
        fun create(v: ViewGroup): VhPeer {
            return VhPeer(LayoutInflater.from(v.context).inflate(R.layout.vkim_msg_search_item_profile, v, false))
        }
    }
}
