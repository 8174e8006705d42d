/*
 * Supplies one ViewPager page per SearchPageData entry. Each page is an inflated list whose
 * RecyclerView uses the entry's adapter and asks the VcCallback for more results near the end of
 * the list. Holders are kept in creation order, so subclasses (through bindPage and applyState)
 * and outside callers can reach a page's views by index. pauseAll and resumeAll switch every
 * created page between its progress state and its hideAll state.
 */
package com.vk.im.ui.components.msg_search.vc

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.models.SearchMode
import com.vk.im.ui.R
import com.vk.im.ui.components.msg_search.MsgSearchState
import com.vk.im.ui.utils.recycler.OnVisibleRangeChangedScrollListener

abstract class MsgSearchPagerAdapter(
    private val data: List<SearchPageData>,
    private val callback: VcCallback,
    private val inflater: LayoutInflater
) : PagerAdapter() {
    /**
     * getViewHolder and isPageVisible index this list by page position, which relies on holders
     * being appended in position order.
     */
    private val viewHolders: MutableList<SearchViewHolder> = ArrayList()

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.vkim_msg_search_listview, parent, false)
        val holder = SearchViewHolder(view)
        val data = this.data[position]
        holder.recyclerView.layoutManager = LinearLayoutManager(parent.context)
        holder.recyclerView.adapter = data.adapter
        // canLoadMore is passed as a function, so it is re-read on every visible-range change
        // rather than fixed here.
        holder.recyclerView.addOnScrollListener(LoadMoreListener(data.mode, callback, data.canLoadMore))
        holder.recyclerView.addOnScrollListener(ScrollListener())
        // Without an item animator, adapter updates redraw without change animations.
        holder.recyclerView.itemAnimator = null
        data.adapter.setCallback(callback)
        viewHolders.add(holder)
        // bindPage runs after the holder is registered, so a subclass can already find it through
        // getViewHolders.
        bindPage(position, holder)
        parent.addView(view)
        // The returned view is the page key that isViewFromObject compares against.
        return view
    }

    abstract fun bindPage(position: Int, holder: SearchViewHolder)

    override fun destroyItem(container: ViewGroup, position: Int, data: Any) {
        container.removeViewAt(position)
        viewHolders.removeAt(position)
    }

    override fun isViewFromObject(view: View, data: Any): Boolean {
        return view == data
    }

    abstract fun applyState(state: MsgSearchState)

    override fun getCount(): Int {
        return data.size
    }

    fun isPageVisible(position: Int): Boolean {
        // Reports whether this page's progress view is showing, which is the state pauseAll puts
        // every holder in.
        return viewHolders[position].progressView.visibility == View.VISIBLE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return getPageTitleText(position)
    }

    fun getPageTitleText(position: Int): String {
        return data[position].title
    }

    protected fun getViewHolders(): List<SearchViewHolder> {
        return viewHolders
    }

    fun getViewHolder(position: Int): SearchViewHolder {
        return viewHolders[position]
    }

    fun pauseAll() {
        if (viewHolders.isEmpty()) {
            return
        }
        for (viewHolder in viewHolders) {
            viewHolder.showProgress()
        }
    }

    fun getPage(position: Int): SearchPageData {
        return data[position]
    }

    fun resumeAll() {
        if (viewHolders.isEmpty()) {
            return
        }
        for (viewHolder in viewHolders) {
            viewHolder.hideAll()
        }
    }

    protected fun getData(): List<SearchPageData> {
        return data
    }

    protected fun getInflater(): LayoutInflater {
        return inflater
    }

    private class LoadMoreListener(
        private val mode: SearchMode,
        private val callback: VcCallback,
        private val canLoadMore: () -> Boolean
    ) : OnVisibleRangeChangedScrollListener() {
        override fun onVisibleRangeChanged(min: Int, max: Int, count: Int) {
            // Request more results once fewer than 5 items remain past the visible range
            if (canLoadMore()) {
                // e.g. count 20 with last visible position 16 leaves 4 < 5, so onLoadMore(mode,
                // 20) is requested with the current item count.
                if (count - max < 5) {
                    callback.onLoadMore(mode, count)
                }
            }
        }
    }
}
