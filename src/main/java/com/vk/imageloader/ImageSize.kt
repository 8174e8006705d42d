package com.vk.imageloader

import android.content.res.Resources

/**
 * Image widths the app asks the server's image sizes for.
 */
enum class ImageSize(private val dp: Int) {
    SIZE_56DP(56),
    BIG(640);

    /** The width in pixels on this screen. */
    val size: Int
        get() = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
