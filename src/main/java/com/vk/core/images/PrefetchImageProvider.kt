package com.vk.core.images

/**
 * An item whose image can be fetched ahead of showing it: the url of the size that fits.
 */
interface PrefetchImageProvider {
    val itemType: Int

    val viewType: Int

    fun getImageUrl(requiredWidthFit: Int, requiredHeightFit: Int): String?
}
