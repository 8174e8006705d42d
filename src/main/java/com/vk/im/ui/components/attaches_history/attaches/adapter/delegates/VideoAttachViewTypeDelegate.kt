/*
 * Provides video rows for AttachVideo attachments, showing a preview image, a formatted duration,
 * the title, a pluralized view count and an options button. The click listeners are installed once
 * per holder in init and read the holder's current video field, which bind overwrites. A recycled
 * holder therefore reports the video it last bound. Both clicks pass through wrapClickListener and
 * reach the delegate's callback, which may be null. One DurationFormatter on the delegate serves
 * every holder.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.DurationFormatter
import com.vk.extensions.inflate
import com.vk.extensions.wrapClickListener
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.FrescoImageView
import com.vk.im.ui.views.a.ListItem
import com.vk.im.ui.views.a.ListItemViewHolder
import com.vk.im.ui.views.a.ViewTypeDelegate

class VideoAttachViewTypeDelegate : ViewTypeDelegate<SimpleAttachListItem>() {

    var callback: VideoAttachCallback? = null

    override fun isForViewType(item: ListItem): Boolean {
        return item is SimpleAttachListItem && item.historyAttach.attach is AttachVideo
    }

    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder<SimpleAttachListItem> {
        val view = parent.inflate(R.layout.vkim_history_attach_video)
        return VideoViewHolder(view)
    }

    inner class VideoViewHolder(view: View) : ListItemViewHolder<SimpleAttachListItem>(view) {

        private val imageView: FrescoImageView = view.findViewById(R.id.image)
        private val durationView: TextView = view.findViewById(R.id.duration)
        private val titleView: TextView = view.findViewById(R.id.title)
        private val infoView: TextView = view.findViewById(R.id.info)
        private val optionsView: View = view.findViewById(R.id.options)

        /**
         * Set by bind. It stays null until the first bind, and clicks before then are ignored.
         */
        private var video: AttachVideo? = null

        init {
            itemView.setOnClickListener(wrapClickListener(View.OnClickListener {
                video?.run {
                    callback?.onVideoClick(itemView, this)
                }
            }))
            optionsView.setOnClickListener(wrapClickListener(View.OnClickListener {
                video?.run {
                    callback?.onVideoMenuClick(this)
                }
            }))
        }

        override fun bind(model: SimpleAttachListItem) {
            video = model.historyAttach.attach as AttachVideo
            video?.run {
                imageView.setRemoteImage(image)
                titleView.text = title
                durationView.text = durationFormatter.format(duration)
                // views both selects the plural form and fills the format argument. For example, 1
                // picks the singular string and prints 1.
                infoView.text = infoView.resources.getQuantityString(R.plurals.vkim_history_attaches_video_views, views, views)
            }
        }

    }


    /**
     * Created with the delegate, before any holder exists, and shared by all holders of this
     * delegate.
     */
    private val durationFormatter: DurationFormatter = DurationFormatter()

}
