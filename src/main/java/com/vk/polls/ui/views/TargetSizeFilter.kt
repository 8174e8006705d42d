package com.vk.polls.ui.views

import com.vk.dto.common.ImageSize

/**
 * Accepts image sizes that are at least as large as the target size.
 */
internal class TargetSizeFilter(private val targetWidth: Int, private val targetHeight: Int) : Function1<ImageSize, Boolean> {
    /**
     * Both dimensions must reach the target; an exactly equal size passes.
     */
    fun fitsTarget(size: ImageSize): Boolean = size.width >= targetWidth && size.height >= targetHeight
    override operator fun invoke(size: ImageSize): Boolean = fitsTarget(size)
}
