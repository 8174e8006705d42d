/*
 * A carousel card's holder: bind stores the item and fills the image, title, description and
 * button text. The click listener set once in init reads that stored item at tap time, so it
 * always acts on the card shown.
 */
package com.vk.newsfeed.holders

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.dto.discover.carousel.CarouselItem
import com.vk.extensions.perform
import com.vk.imageloader.view.VKImageView
import com.vk.webapp.helpers.AppsHelper

/** One card of a carousel: its image, app title, description and button; a tap does the button's action, or opens the app (with refer as its ref). */
class CarouselItemHolder(parent: ViewGroup, private val refer: String) : RecyclerHolder<CarouselItem>(R.layout.carousel_item, parent) {
    private val imageView: VKImageView = itemView.findViewById(R.id.photo)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    private val buttonView: TextView = itemView.findViewById(R.id.button)

    init {
        // A tap before any bind does nothing; a button action wins over opening the app, and with
        // neither nothing happens.
        itemView.setOnClickListener { v ->
            val item = item ?: return@setOnClickListener
            val action = item.button?.action
            if (action != null) action.perform(v.context)
            else item.application?.let { AppsHelper.openApp(it, v.context, refer) }
        }
    }

    override fun bind(item: CarouselItem) {
        this.item = item
        // The item's own image is used, else its app's icon, in the size for a width of 200; with
        // neither, null is passed to load.
        imageView.load((item.image ?: item.application?.icon)?.getImageByWidth(200)?.url)
        titleView.text = item.application?.title
        subtitleView.text = item.description?.text
        buttonView.text = item.button?.title
    }
}
