package com.vk.fave.fragments

import android.content.Context
import android.view.Gravity
import android.view.View
import com.dalsaza.lite.R
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.fave.FaveUtils
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import com.vk.fave.fragments.contracts.FaveBaseView
import com.vk.fave.fragments.contracts.FaveNewPresenter
import com.vk.fave.views.FaveEmptyListView
import com.vk.lists.RecyclerPaginatedView

/**
 * One page of the bookmarks screen: the bookmarks of one type (all of them with none), of the
 * chosen tag, loaded page by page by a FaveNewPresenter; an empty page says why it is empty.
 */
class FaveListView(context: Context, type: FaveType?, tag: FaveTag?) : RecyclerPaginatedView(context), FaveBaseView<FaveGetResult> {

    val presenter = FaveNewPresenter(this)

    private var faveEmptyView: FaveEmptyListView? = FaveEmptyListView(context)

    init {
        id = R.id.fave_list
        presenter.type = type
        presenter.tag = tag
        addView(faveEmptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        faveEmptyView?.visibility = View.GONE
    }

    fun start() {
        presenter.onCreate(null)
        presenter.onViewCreated()
    }

    override fun getPaginatedView() = this

    override fun getEmptyView(): View? = faveEmptyView

    /** The bookmarks' own empty view stands in for the list's plain one. */
    override fun showOnly(view: View) {
        val empty = view === super.getEmptyView()
        super.showOnly(if (empty) null else view)
        faveEmptyView?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun isLoading() = presenter.paginationHelper?.isLoading == true

    override fun showItems(info: FaveGetResult, cached: Boolean) {
        presenter.showEntries(info.items.map { FaveEntry(it, true).withTypeFilter(presenter.type != null) }, cached)
        if (cached && info.items.isEmpty()) {
            FaveUtils.setupEmptyView(faveEmptyView!!, presenter.type, presenter.tag, info.count)
        }
    }

    override fun scrollToTop(): Boolean {
        recyclerView.scrollToPosition(0)
        return true
    }
}
