/*
 * An infinite view pager that drops every touch while the owning CoverViewPager has gestures off
 * or holds a single item. Returning false from both intercept and touch handling lets the events
 * go elsewhere instead of paging.
 */
package com.vk.profile.ui.cover

import android.content.Context
import android.view.MotionEvent
import com.dalsaza.lite.ui.viewpager.InfiniteViewPager

class CoverInnerPager(private val pager: CoverViewPager, private val context: Context, viewContext: Context) : InfiniteViewPager(viewContext) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!pager.enableGestures || pager.singleItem)
            return false
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!pager.enableGestures || pager.singleItem)
            return false
        return super.onTouchEvent(ev)
    }
}
