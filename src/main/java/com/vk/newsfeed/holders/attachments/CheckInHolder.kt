/*
 * Fills the shared CommonHolder icon, title and subtitle for a GeoAttachment, showing a places
 * icon, the title and the address. A tap hands the attachment to GeoAttachment.open. Any other
 * attachment type leaves the views untouched in bind and makes a tap do nothing.
 */
package com.vk.newsfeed.holders.attachments

import android.view.View
import android.view.ViewGroup
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.extensions.glide
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.GeoAttachment

class CheckInHolder(group: ViewGroup) : CommonHolder(group) {

    override fun bind(entry: NewsEntry?) {
        val attachment = attachment

        if (attachment !is GeoAttachment) return

        iconView.glide(R.drawable.ic_places_24, R.attr.gray_for_icon)

        val titleView = titleView
        titleView.text = attachment.title

        val subtitleView = subtitleView
        subtitleView.text = attachment.address

    }

    override fun bindObject(obj: Any?) {
        bind(obj as NewsEntry?)
    }

    override fun onClick(v: View?) {
        val attachment = attachment

        if (attachment is GeoAttachment) {
            GeoAttachment.open(parentGroup.context, attachment)
        }
    }
}
