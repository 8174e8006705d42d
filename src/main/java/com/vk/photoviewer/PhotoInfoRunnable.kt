package com.vk.photoviewer

import com.facebook.imagepipeline.image.ImageInfo

/** On the UI thread, once a page's photo is set: the loading cover goes and the zoom is bounded by the photo's size. */
internal class PhotoInfoRunnable(private val listener: PhotoLoadedListener, private val info: ImageInfo) : Runnable {
    override fun run() {
        listener.clippingView.done()
        listener.imageView.setImageSize(info.width, info.height)
    }
}
