package com.vk.photoviewer

import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.support.v4.view.PagerAdapter
import com.vk.dto.photo.Photo
import com.vk.imageloader.view.VKZoomableImageView

/** The viewer's pages: each a zoomable photo under its loading cover; the page shown is the viewer's current renderer. */
class PhotoAdapter(private val viewer: PhotoViewer, private val photos: List<Photo>) : PagerAdapter() {

    private val loaded = SparseBooleanArray()

    override fun getCount() = photos.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = FrameLayout(container.context)
        val image = VKZoomableImageView(container.context)
        val cover = ClippingImageView(container.context)
        image.listener = PhotoLoadedListener(this, position, image, cover)
        page.addView(image, -1, -1)
        page.addView(cover, -1, -1)
        image.loadPhoto(photos[position].getImage(Math.max(container.width, 1080))?.url)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (viewer.currentRenderer !== obj) {
            onPause(viewer.currentRenderer)
            viewer.currentRenderer = obj as View
        }
    }

    /** A page left: its photo is shown whole again. */
    fun onPause(renderer: View?) {
        ((renderer as? ViewGroup)?.getChildAt(0) as? VKZoomableImageView)?.resetZoom()
    }

    companion object {
        /** The positions whose photo has been set. */
        @JvmStatic
        fun getLoadedPositions(adapter: PhotoAdapter) = adapter.loaded
    }
}
