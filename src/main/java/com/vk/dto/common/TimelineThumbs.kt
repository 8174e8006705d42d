package com.vk.dto.common

import com.dalsaza.lite.data.JsonParser

/**
 * The preview frames of a video for its seek bar: frame size, frames per row and per image, the
 * total count, and the address of the first sprite image.
 */
class TimelineThumbs(
    val frameWidth: Int,
    val frameHeight: Int,
    val countPerRow: Int,
    val countPerImage: Int,
    val countTotal: Int,
    val link: String?
) {
    companion object {
        /** Reads a timeline_thumbs object; null gives null. */
        @JvmStatic
        fun getJsonParser() = JsonParser<TimelineThumbs> { TimelineThumbsCompanion().parse(it) }
    }
}
