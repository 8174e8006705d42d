package com.vk.newsfeed.holders.attachments

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalsaza.lite.R

/** A post's attachment card: an icon, a title over a subtitle; a tap opens the attachment. */
abstract class CommonHolder(parentGroup: ViewGroup) : BaseAttachmentHolder(R.layout.attachment_common_row, parentGroup), View.OnClickListener {
    val iconView: ImageView = itemView.findViewById(R.id.attach_icon)
    val titleView: TextView = itemView.findViewById(R.id.attach_title)
    val subtitleView: TextView = itemView.findViewById(R.id.attach_subtitle)

    init {
        itemView.setOnClickListener(this)
    }
}
