/*
 * Preloads web pages for RecyclerView items as the list scrolls. The URLs come from a weakly held
 * provider. When scrolling stops, it opens the visible item nearest the list's vertical centre. A
 * counter shared by all instances lets the last detach clear the preloader.
 */
package com.vk.articles.preload

import android.support.v4.util.ArraySet
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.vk.core.util.toast
import com.vk.lists.PagingOnScrollListenerWrapper
import com.vk.lists.PreloadScrollListener
import com.dalsaza.lite.R

import java.lang.ref.WeakReference

class WebCacheRecyclerViewHelper(i: Int, val queryParameters: QueryParameters = QueryParameters()) : PreloadScrollListener(i, null) {
    private var recyclerView: RecyclerView? = null
    private val scrollWrapper = PagingOnScrollListenerWrapper(this)
    private val pendingPages = ArrayList<Pair<Int, String>>()
    private val preloadedUrls = ArraySet<String>()
    /**
     * Held weakly, so a collected provider just makes the preload and load steps do nothing.
     */
    private var providerRef = WeakReference<WebCacheProvider>(null)
    private var attached = false
    private var errorShown = false

    override fun preloadItem(i: Int) {
        providerRef.get()?.getUrl(i)?.let {
            WebCachePreloader.preload(it, queryParameters)
        }
    }

    private fun getCenterDistance(v1: ViewGroup, v2: View): Int {
        val v1bounds = IntArray(2)
        val v2bounds = IntArray(2)
        v1.getLocationOnScreen(v1bounds)
        v2.getLocationOnScreen(v2bounds)

        // This is the top plus half the height. Example: a list with top 100 and height 1000 has
        // its centre at 600, and a child with top 500 and height 200 also sits at 600, giving
        // distance 0.
        val v1pos = v1bounds[1] + (v1bounds[1] + v1.height - v1bounds[1]) / 2
        val v2pos = v2bounds[1] + (v2bounds[1] + v2.height - v2bounds[1]) / 2

        return Math.abs(v2pos - v1pos)
    }

    override fun onScrollStateChanged(i: Int) {
        super.onScrollStateChanged(i)
        if (attached && recyclerView != null) {
            // State 0 is RecyclerView's idle state, so work happens only once scrolling has
            // settled.
            if (i == 0) {
                pendingPages.clear()
                for (f in firstVisibleItem..lastVisibleItem) {
                    try {
                        providerRef.get()?.getUrl(f)?.let {
                            preloadedUrls.add(it)
                            pendingPages.add(Pair(getCenterDistance(recyclerView!!, recyclerView!!.getChildAt(f - firstVisibleItem)), it))
                        }
                    } catch (ignored: Exception) {
                    }
                }
                if (pendingPages.size > 0) {
                    // The item closest to the list center goes first
                    pendingPages.sortWith(Comparator { lhs, rhs -> lhs.first.compareTo(rhs.first) })
                    try {
                        WebCachePreloader.load(recyclerView!!.context, pendingPages[0].second, queryParameters = queryParameters)
                    } catch (ex: Exception) {
                        // The toast appears at most once per helper instance.
                        if (!errorShown) {
                            recyclerView!!.context.toast(R.string.error)
                            errorShown = true
                        }
                    }
                }
            }
        }
    }

    fun attach(view: RecyclerView) {
        recyclerView = view
        attached = true
        instanceCount++
        view.addOnScrollListener(scrollWrapper)
        // Posting runs the idle check after layout, so the items that are already visible get
        // loaded without any scrolling.
        view.post {
            onScrollStateChanged(view.scrollState)
        }
    }

    fun setProvider(provider: WebCacheProvider) {
        providerRef = WeakReference(provider)
    }

    fun detach(view: RecyclerView) {
        recyclerView = null
        attached = false
        instanceCount--
        view.removeOnScrollListener(scrollWrapper)
        // Cancels every URL that this helper recorded before forgetting them.
        WebCachePreloader.cancel(preloadedUrls)
        preloadedUrls.clear()
        // Runs only when this is the last attached helper across all instances.
        if (instanceCount == 0)
            WebCachePreloader.clear()
    }

    companion object {
        private var instanceCount = 0
    }
}
