package com.vk.newsfeed.posting.viewpresenter.poster

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.vk.newsfeed.posting.dto.PosterBackground
import com.vk.newsfeed.views.poster.PosterBackgroundView

/**
 * The poster's backgrounds as endless pages: the list repeats LOOPS times and the pager starts in
 * the middle, so it can be swiped either way; page p shows background p % size.
 */
class PosterBackgroundAdapter : PagerAdapter() {
    private val items = ArrayList<PosterBackground>()

    fun setItems(list: List<PosterBackground>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** The pager position, in the middle repeat, of the background at index (or at that page's index). */
    fun toPagerPosition(index: Int): Int {
        if (items.isEmpty()) return 0
        return items.size * (LOOPS / 2) + Math.max(index, 0) % items.size
    }

    fun getItem(position: Int): PosterBackground? = if (items.isEmpty()) null else items[position % items.size]

    fun findPosition(predicate: (PosterBackground) -> Boolean): Int = items.indexOfFirst(predicate)

    override fun getCount(): Int = items.size * LOOPS

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = PosterBackgroundView(container.context)
        view.bind(getItem(position)!!)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    private companion object {
        const val LOOPS = 200
    }
}
