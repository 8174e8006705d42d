package com.dalsaza.lite

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.dto.photo.Photo
import com.vk.imageloader.view.VKImageView

/**
 * Shows photos full screen, one page each, from position; the callback is told when it opens and
 * closes and asked for more photos as the last ones come into view.
 */
class PhotoViewer(activity: Activity, photos: List<Photo>, position: Int, private val callback: CallbackAdapter) {

    private val photos = ArrayList(photos)
    private val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    private val titleView = TextView(activity)
    private val counterView = TextView(activity)
    private val pager = ViewPager(activity)
    private val adapter = PhotosAdapter()
    private var total = 0

    /** What the viewer asks of its host; each does nothing unless overridden. */
    open class CallbackAdapter {
        open fun loadMore() {}
        open fun canLoadMore(): Boolean = false
        open fun onOpened() {}
        open fun onClosed() {}
        /** Where the photo at position stands on the host's screen (for opening animations). */
        open fun getImageRect(position: Int, outRect: Rect, outClip: Rect) {}
    }

    /** What a list that opens the viewer over its photos answers. */
    interface Callback {
        fun getItemTitle(position: Int): String
        fun onViewerClosed()
        /** Where the photo at position stands in the window, and how much of it the list cuts off. */
        fun getItemClipRect(position: Int, outRect: Rect, outClip: Rect)
        fun detachViewer()
        /** The thumbnail address of the photo at position. */
        fun getPhotoUrl(offset: Int, off: Int): String
    }

    init {
        titleView.id = R.id.photo_viewer_title
        counterView.id = R.id.photo_viewer_counter
        pager.id = R.id.photo_viewer_pager
        pager.adapter = adapter
        pager.currentItem = position
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = onShown(position)
        })
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(titleView)
        layout.addView(counterView)
        layout.addView(pager, LinearLayout.LayoutParams(-1, -1))
        dialog.setContentView(layout)
        dialog.setOnDismissListener { callback.onClosed() }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTotal(total: Int) {
        this.total = total
        onShown(pager.currentItem)
    }

    fun show() {
        dialog.show()
        onShown(pager.currentItem)
        callback.onOpened()
    }

    fun dismiss() = dialog.dismiss()

    /** The next page of photos, after those shown. */
    fun addPhotos(more: List<Photo>) {
        photos.addAll(more)
        adapter.notifyDataSetChanged()
        onShown(pager.currentItem)
    }

    fun getCurrentPosition() = pager.currentItem

    private fun onShown(position: Int) {
        counterView.text = dialog.context.getString(R.string.photo_viewer_counter, position + 1, Math.max(total, photos.size))
        if (position >= photos.size - 3 && callback.canLoadMore()) {
            callback.loadMore()
        }
    }

    private inner class PhotosAdapter : PagerAdapter() {
        override fun getCount() = photos.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = VKImageView(container.context)
            image.load(photos[position].getImage(container.height.takeIf { it > 0 } ?: 1080)?.url)
            container.addView(image, -1, -1)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }
}
