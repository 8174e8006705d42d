/*
 * Binds a ShitAttachment ad into a header row and routes clicks on it. It loads a thumbnail sized
 * for 48dp and fills in the title and the subtitle's type, genre and age. The description and the
 * footer are each shown only when not blank. One listener handles both the action button and the
 * whole row, passing clicks to onActionClick or onItemClick inherited from AdHolder.
 */
package com.vk.newsfeed.holders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.core.view.AdsSubtitleView
import com.vk.dto.newsfeed.entries.ShitAttachment
import com.vk.extensions.findView
import com.vk.extensions.setPaddings
import com.vk.imageloader.view.VKImageView
import ru.pelraro.libverify.controls.R

class ShittyHeaderHolder(parent: ViewGroup) : AdHolder(2131493617, parent), View.OnClickListener {

    private val image = itemView.findView<VKImageView>(R.id.image)
    private var titleView = itemView.findView<TextView>(R.id.title)
    private val subtitleView = itemView.findView<AdsSubtitleView>(R.id.subtitle)
    private val actionView = itemView.findView<View>(R.id.action_btn)
    private val infoContainer = itemView.findView<LinearLayout>(R.id.info_container)
    private val descriptionView = itemView.findView<TextView>(R.id.description)
    private val footerView = itemView.findView<TextView>(R.id.footer)

    init {
        actionView.setOnClickListener(this)
        itemView.setOnClickListener(this)
    }

    override fun bind(item: ShitAttachment) {
        image.load(item.image.getImageByWidth(thumbSize)?.url)
        titleView.text = item.title
        // A null type is replaced by an empty string before it reaches the subtitle view.
        subtitleView.type = item.type ?: ""
        subtitleView.genre = item.genre
        subtitleView.age = item.age
        // The container is hidden only when both texts are blank; for example, a blank description
        // with footer "x" keeps it visible, showing just the footer.
        infoContainer.visibility = if (item.description.isBlank() && item.footer.isBlank()) View.GONE else View.VISIBLE
        descriptionView.visibility = if (item.description.isBlank()) View.GONE else View.VISIBLE
        descriptionView.text = item.description
        footerView.visibility = if (item.footer.isBlank()) View.GONE else View.VISIBLE
        footerView.text = item.footer
        // Space between the description and the footer only when the description is shown
        footerView.setPaddings(top = if (item.description.isBlank()) 0 else spacing)
    }

    private companion object {
        /**
         * Both pixel sizes are converted from dp once and shared by every holder instance.
         */
        private val thumbSize = Screen.dp(48)
        private val spacing = Screen.dp(8)
    }

    override fun onClick(view: View?) {
        // A null view, the row itself or any other id counts as an item click.
        if (view != null && view.id == R.id.action_btn) {
            onActionClick(view)
        } else {
            onItemClick()
        }
    }

}
