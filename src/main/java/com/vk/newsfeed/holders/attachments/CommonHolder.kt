package com.vk.newsfeed.holders.attachments

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry

/** A post's attachment card: an icon, a title over a subtitle; a tap opens the attachment. */
abstract class CommonHolder(val parentGroup: ViewGroup) : RecyclerHolder<NewsEntry?>(R.layout.attachment_common_row, parentGroup), View.OnClickListener {
    val iconView: ImageView = itemView.findViewById(R.id.attach_icon)
    val titleView: TextView = itemView.findViewById(R.id.attach_title)
    val subtitleView: TextView = itemView.findViewById(R.id.attach_subtitle)
    val resources: Resources get() = itemView.resources
    var attachment: Attachment? = null

    init {
        itemView.setOnClickListener(this)
    }

    /** Binds the card of an attachment of entry. */
    abstract fun bindObject(obj: Any?)
}
