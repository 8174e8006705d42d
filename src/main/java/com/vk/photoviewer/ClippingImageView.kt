package com.vk.photoviewer

import android.content.Context
import android.widget.ImageView

/** A page's cover while its photo loads: the loading ring (PhotoProgress), drawn within the page's bounds. */
class ClippingImageView(context: Context) : ImageView(context) {

    private val progress = PhotoProgress(context)

    init {
        scaleType = ScaleType.CENTER
        setImageDrawable(progress)
        progress.start()
    }

    /** The photo is in: the ring stops and the cover goes. */
    fun done() {
        progress.stop()
        visibility = GONE
    }
}
