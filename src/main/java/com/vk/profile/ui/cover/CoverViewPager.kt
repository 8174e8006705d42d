package com.vk.profile.ui.cover

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.support.v4.view.ViewPager
import com.vk.profile.data.cover.model.CommunityCoverModel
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

    /** Live covers: one bar a cover at the top, filled as far as played. */
    private val bars = LinearLayout(context)

    /** Selects the page's cover in the model shown now. */
    private var pageListener: ViewPager.OnPageChangeListener? = null

    /** The live covers shown (null: pictures set by setCovers); a page turned selects its cover. */
    var model: CommunityCoverModel? = null
        set(value) {
            field = value
            bars.removeAllViews()
            pageListener?.let { pager.removeOnPageChangeListener(it) }
            pageListener = null
            val model = value ?: return
            model.items.forEach { _ ->
                val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                bar.max = 1000
                bars.addView(bar, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            pager.adapter = ModelAdapter(model)
            val listener = object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = model.selectItem(position, true)
            }
            pageListener = listener
            pager.addOnPageChangeListener(listener)
        }

    /** The page of the cover shown now. */
    val currentViewItem: CoverViewItem?
        get() = pager.findViewWithTag(pager.currentItem)

    init {
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(bars, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /** Binds the shown page to its cover again. */
    fun refresh() {
        val item = currentViewItem ?: return
        model?.bindItem(this, item)
    }

    /** Covers before index are played, index's is played to fraction, the rest not yet; index's page is shown. */
    fun setProgress(index: Int, fraction: Float) {
        for (i in 0 until bars.childCount) {
            (bars.getChildAt(i) as ProgressBar).progress = if (i < index) 1000 else if (i == index) (fraction * 1000).toInt() else 0
        }
        if (pager.currentItem != index) pager.currentItem = index
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (enableGestures) {
            gestures.onTouchEvent(ev)
        }
        // The detector needs the whole gesture: with a single cover no page takes it, so the cover does.
        return super.dispatchTouchEvent(ev) || enableGestures
    }

    fun setCovers(urls: List<String>) {
        pager.adapter = CoverAdapter(urls)
    }

    private class ModelAdapter(private val model: CommunityCoverModel) : PagerAdapter() {
        override fun getCount() = model.items.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = CoverViewItem(container.context)
            view.tag = position
            model.items[position].attachView(view)
            model.items[position].onViewAttached(view)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            model.items.getOrNull(position)?.onViewDetached(item as CoverViewItem)
            container.removeView(item as View)
        }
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
