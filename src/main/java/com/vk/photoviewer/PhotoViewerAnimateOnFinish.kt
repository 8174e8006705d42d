/*
 * Adapter that runs the onFinish callback of the given PhotoViewerAnimate2.
 */
package com.vk.photoviewer

internal class PhotoViewerAnimateOnFinish(private val outer: PhotoViewerAnimate2) : () -> Unit {

    override fun invoke() {
        outer.onFinish.invoke()
    }
}
