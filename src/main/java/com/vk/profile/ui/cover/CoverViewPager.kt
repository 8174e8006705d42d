package com.vk.profile.ui.cover

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.imageloader.view.VKImageView

/** A community's cover pictures, one page each; a tap shows the next one. */
class CoverViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Swipes and taps act on the cover. */
    var enableGestures = true

    /** The cover shown full screen: an upward fling acts as a tap (GestureListener). */
    var fullScreen = false

    var tapListener: (() -> Unit)? = { pager.currentItem = pager.currentItem + 1 }

    val pager = CoverInnerPager(this, context, context)

    private val gestures = GestureDetector(context, GestureListener(this))

    val singleItem get() = (pager.adapter?.count ?: 0) <= 1

    init {
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (enableGestures) {
            gestures.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setCovers(urls: List<String>) {
        pager.adapter = CoverAdapter(urls)
    }

    private class CoverAdapter(private val urls: List<String>) : PagerAdapter() {
        override fun getCount() = urls.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = VKImageView(container.context)
            image.load(urls[position])
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
