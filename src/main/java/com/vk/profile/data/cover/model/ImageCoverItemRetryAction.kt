/*
 * Retry handler for a cover view: it marks the owner's image as loaded, then reattaches the view
 * so that initView runs again and loads the image.
 */
package com.vk.profile.data.cover.model

import com.vk.profile.ui.cover.CoverViewItem

internal class ImageCoverItemRetryAction(private val owner: ImageCoverItem, private val item: CoverViewItem) : () -> Unit {

    override fun invoke() {
        owner.setImageLoaded(true)
        owner.attachView(item)
    }

}
