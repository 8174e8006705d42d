/*
 * Gives the prefetcher the picture URLs of an entry's attachments. Only attachments that convert
 * to an Image count, and an entry without attachments counts zero.
 */
package com.vk.newsfeed.helpers.prefetch

import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.core.util.Screen
import com.vk.dto.common.Image
import com.vk.dto.newsfeed.WithAttachments

/** The pictures of an entry's attachments (photos, videos), at the screen's width. */
class ImageAttachmentsPrefetchHelper : PrefetchHelper() {

    private fun images(displayItem: PostDisplayItem) =
        (displayItem.entry as? WithAttachments)?.attachments.orEmpty().filterIsInstance<Image.ConvertToImage>()

    override fun countItems(displayItem: PostDisplayItem) = images(displayItem).size

    /**
     * An index past the list, or an image with no size for the screen's width, gives null.
     */
    override fun getImageUrl(displayItem: PostDisplayItem, index: Int): String? =
        images(displayItem).getOrNull(index)?.toImage()?.getImageByWidth(Screen.width())?.url
}
