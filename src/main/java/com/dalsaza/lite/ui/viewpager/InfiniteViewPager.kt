package com.dalsaza.lite.ui.viewpager

import android.content.Context
import android.support.v4.view.ViewPager

/** A pager whose pages go round: after the last page comes the first, before the first the last. */
open class InfiniteViewPager(context: Context) : ViewPager(context) {

    override fun setCurrentItem(item: Int) = super.setCurrentItem(wrap(item))

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) = super.setCurrentItem(wrap(item), smoothScroll)

    private fun wrap(item: Int): Int {
        val count = adapter?.count ?: 0
        return if (count == 0) item else Math.floorMod(item, count)
    }
}
