package com.dalsaza.lite.data

import com.vk.dto.common.Image
import com.vk.dto.common.ImageSize

/**
 * A notification card of the feed: its picture, title, subtitle and the link a tap opens.
 */
class UserNotification(val id: Int, val title: String?, val subtitle: String?, val link: String?, private val image: Image?) {
    /** The narrowest picture size at least this wide, else the widest; null without a picture. */
    fun getImage(width: Int): ImageSize? = image?.getImageByWidth(width)
}
