package com.vk.fave.fragments.adapters

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.profile.ui.BaseProfileFragment
import com.vk.fave.entities.FavePage

/**
 * The faved pages above all bookmarks: list holds them as one group (none while there are no
 * pages), shown as one row with a sideways list of the pages' names; recyclerView is that
 * sideways list once built.
 */
class PagesHeaderAdapter : RecyclerView.Adapter<PagesHeaderAdapter.GroupHolder>() {

    var list: List<List<FavePage>> = emptyList()
        private set

    var recyclerView: RecyclerView? = null
        private set

    fun setItems(items: List<List<FavePage>>) {
        list = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GroupHolder(RecyclerView(parent.context))

    override fun onBindViewHolder(holder: GroupHolder, position: Int) = holder.bindItem(list[position])

    inner class GroupHolder(private val pagesView: RecyclerView) : RecyclerHolder<List<FavePage>>(pagesView) {
        private val pages = PagesAdapter()

        init {
            pagesView.id = R.id.fave_pages_list
            pagesView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            pagesView.layoutManager = LinearLayoutManager(pagesView.context, LinearLayoutManager.HORIZONTAL, false)
            pagesView.adapter = pages
            recyclerView = pagesView
        }

        override fun bind(item: List<FavePage>) {
            pages.items = item
            pages.notifyDataSetChanged()
        }
    }

    class PagesAdapter : RecyclerView.Adapter<PageHolder>() {
        var items: List<FavePage> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(parent)

        override fun onBindViewHolder(holder: PageHolder, position: Int) = holder.bindItem(items[position])
    }

    /** A faved page; a tap opens the page of its user or community. */
    class PageHolder(parent: ViewGroup) : RecyclerHolder<FavePage>(R.layout.fave_page_item, parent) {
        init {
            itemView.setOnClickListener { item?.owner?.let { BaseProfileFragment.ProfileOpener(it.id).open(itemView.context) } }
        }

        override fun bind(item: FavePage) {
            (itemView as TextView).text = item.title
        }
    }
}
