/*
 * Shows video search results in a paginated recycler list backed by one ListDataSet of blocks. The
 * adapter is given that same data set at construction, so clear and addItems change what it
 * renders.
 */
package com.vk.catalog.video.view

import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.a.SectionRecyclerAdapter
import com.vk.catalog.core.model.Block
import com.vk.catalog.video.model.VideoBlockItem
import com.vk.common.links.OpenFunctions1
import com.vk.catalog.video.holder.VideoCatalogViewHolderFactory
import com.vk.lists.ListDataSet
import com.vk.lists.RecyclerPaginatedView

/**
 * The video catalog's search results: the found blocks in [view], below the catalog's bars.
 */
class VideoSearchView(private val view: RecyclerPaginatedView, private val input: EditText, private val container: View,
                      private val appBar: AppBarLayout, private val toolbar: Toolbar, private val tabs: TabLayout,
                      private val pager: ViewPager, private val errorView: View,
                      private val page: CatalogContract.CatalogPageContract, private val presenter: CatalogContract.SearchPresenter)
    : CatalogContract.CatalogSearchContract {
    private val items = ListDataSet<Block>()

    /**
     * The click listener reads the video from the tapped row's tag. A row whose tag is not a
     * VideoBlockItem, or whose item has no video, does nothing on a tap.
     */
    init {
        // A found video opens the player, as in the catalogue's sections.
        view.setAdapter(SectionRecyclerAdapter(View.OnClickListener { v -> (v.tag as? VideoBlockItem)?.video?.let { OpenFunctions1.openVideo(v.context, it, null, null, null, null, true) } },
                VideoCatalogViewHolderFactory(), items))
    }

    override fun clear() {
        items.clear()
    }

    /**
     * Appends after the blocks already held, so showing a fresh result set needs clear first.
     */
    override fun addItems(items: List<Block>) {
        this.items.addAll(items)
    }
}
