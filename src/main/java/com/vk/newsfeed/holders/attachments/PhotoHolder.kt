package com.vk.newsfeed.holders.attachments

import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PhotoAttachment
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.imageloader.view.VKImageView

/** A post's photo in a feed list: its picture in the size that fills the row's height. */
class PhotoHolder(group: ViewGroup) : BaseAttachmentHolder(R.layout.attachment_photo_row, group) {
    val imageView = itemView as VKImageView

    override fun bind(entry: NewsEntry?) {
        imageView.load((attachment as? PhotoAttachment)?.photo?.getImage(itemView.layoutParams.height)?.url)
    }

    override fun bindObject(obj: Any?) = bind(obj as NewsEntry?)
}
