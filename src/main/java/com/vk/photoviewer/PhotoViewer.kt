package com.vk.photoviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.photo.Photo

/**
 * Photos full screen in a zoomable pager at position. The pager grows out of the tapped photo's rect on
 * the host's screen (sourceRect of a position; null: none) and, on back, shrinks into the rect of the
 * photo shown then.
 */
class PhotoViewer(context: Context, photos: List<Photo>, private val position: Int, sourceRect: (Int) -> Rect?) {

    private val dialog = ViewerDialog(context)
    val container = FrameLayout(context)
    val rootLayout = FrameLayout(context)
    private val pager = ViewPager(context)
    val toolbar = TextView(context)
    private val adapter = PhotoAdapter(this, photos)
    val renderersController: PhotoAdapter get() = adapter
    val animationView: View get() = pager
    val animationCalculator = AnimationCalculator(sourceRect) { pager.currentItem }
    var currentRenderer: View? = null

    init {
        pager.id = R.id.photo_viewer_pager
        toolbar.id = R.id.photo_viewer_counter
        toolbar.setTextColor(Color.WHITE)
        rootLayout.setBackgroundColor(Color.BLACK)
        rootLayout.addView(pager, -1, -1)
        rootLayout.addView(toolbar, -1, -2)
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = count(position)
        })
        container.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {}
            override fun onChildViewRemoved(parent: View, child: View) = dialog.dismiss()
        })
        dialog.setContentView(container)
    }

    fun show() {
        pager.currentItem = position
        count(position)
        toolbar.alpha = 0f
        container.addView(rootLayout)
        dialog.show()
        pager.viewTreeObserver.addOnPreDrawListener(OnPreDrawOnce(pager) {
            PhotoViewerAnimate2(pager, animationCalculator.source()) { toolbar.alpha = 1f }.start()
        })
    }

    fun hide() = PhotoViewerHideAction(this).invoke()

    private fun count(position: Int) {
        toolbar.text = toolbar.context.getString(R.string.photo_viewer_counter, position + 1, adapter.count)
    }

    /** Back hides the viewer into its source; the dialog goes when the viewer is off its container. */
    private inner class ViewerDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
        override fun onBackPressed() = this@PhotoViewer.hide()
    }
}
