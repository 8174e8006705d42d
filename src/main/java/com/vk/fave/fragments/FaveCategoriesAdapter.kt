package com.vk.fave.fragments

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.vk.fave.entities.FaveType

/**
 * The pages of the bookmarks screen: all bookmarks, then one page a type. A page starts loading
 * when the pager builds it and stops when the pager drops it.
 */
class FaveCategoriesAdapter(private val fragment: FaveTabFragment) : PagerAdapter() {

    val pages = HashMap<Int, FaveListView<*>>()

    fun typeAt(position: Int): FaveType? = if (position == 0) null else FaveType.values()[position - 1]

    override fun getCount() = FaveType.values().size + 1

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val type = typeAt(position)
        val page = if (type == null) FaveAllListView(container.context) else FaveTypeListView(container.context, type)
        container.addView(page)
        pages[position] = page
        page.start(fragment.faveTag)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        pages.remove(position)
        (item as FaveListView<*>).presenter.onDestroy()
    }

    override fun isViewFromObject(view: View, item: Any) = view === item
}
