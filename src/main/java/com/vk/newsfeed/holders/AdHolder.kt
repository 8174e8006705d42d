package com.vk.newsfeed.holders

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.dto.newsfeed.entries.ShitAttachment

/** A feed ad's row: its action button and a tap on the row open the ad's link. */
abstract class AdHolder(layoutId: Int, parent: ViewGroup) : RecyclerHolder<ShitAttachment>(layoutId, parent) {

    fun onActionClick(view: View) = open()

    fun onItemClick() = open()

    private fun open() {
        val link = item?.link ?: return
        itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
