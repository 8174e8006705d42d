package com.vk.newsfeed.posting.dto

import com.vk.dto.common.ImageSize

/**
 * A background's thumbnail in the poster strip: its colour, its picture's sizes (none for a plain
 * colour) and whether it is a plain colour.
 */
class PosterPreviewItem(val id: Int, val color: Int, val sizes: List<ImageSize>?, val isColor: Boolean)
