/*
 * Provides photo tiles for image attachments laid out by a flexbox manager. isForViewType claims
 * SimpleAttachListItem entries holding an AttachImage. Each bound holder loads the server image
 * list, reports taps as an adapter position to clickListener, and lets its tile grow to fill the
 * row.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayoutManager
import com.vk.extensions.inflate
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.FrescoImageView
import com.vk.im.ui.views.a.ListItem
import com.vk.im.ui.views.a.ListItemViewHolder
import com.vk.im.ui.views.a.ViewTypeDelegate

class PhotoAttachViewTypeDelegate : ViewTypeDelegate<SimpleAttachListItem>() {

    /**
     * Receives the tapped item's adapter position. It is read at tap time, so it may be set after
     * binding, and while it is null, taps are ignored.
     */
    var clickListener: ((Int) -> Unit)? = null

    override fun isForViewType(item: ListItem): Boolean {
        return item is SimpleAttachListItem && item.historyAttach.attach is AttachImage
    }

    override fun createViewHolder(parent: ViewGroup): PhotoViewHolder {
        val view = parent.inflate(R.layout.vkim_history_attach_photo)
        return PhotoViewHolder(view)
    }

    inner class PhotoViewHolder(view: View) : ListItemViewHolder<SimpleAttachListItem>(view) {

        private val imageView: FrescoImageView = view.findViewById(R.id.photo_image_view)

        override fun bind(model: SimpleAttachListItem) {
            val image = model.historyAttach.attach as AttachImage
            imageView.setRemoteImage(image.serverImageList)
            imageView.setOnClickListener {
                // The position is read when the tap happens, not at bind, so it reflects any moves
                // in the list since binding.
                clickListener?.invoke(adapterPosition)
            }

            (imageView.layoutParams as? FlexboxLayoutManager.LayoutParams)?.apply {
                flexGrow = 1f
                order = 1
            }
        }

    }

}
