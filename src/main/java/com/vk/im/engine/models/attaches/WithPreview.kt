package com.vk.im.engine.models.attaches

import com.vk.im.engine.models.ImageList

/**
 * An attach shown by a picture: the server's sizes, and the local ones while it uploads.
 */
interface WithPreview {
    fun getPreview(): ImageList

    fun getLocalPreview(): ImageList

    /** The local picture while there is one, else the server's. */
    val displayPreview: ImageList
        get() = getLocalPreview().takeIf { it.hasImages() } ?: getPreview()
}
