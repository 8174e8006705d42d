package com.vk.fave.fragments

import android.content.Context
import android.view.Gravity
import android.view.View
import com.dalsaza.lite.R
import com.vk.api.fave.FaveGetPages
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.fave.ErrorLogConsumer
import com.vk.fave.FaveCache
import com.vk.fave.FaveUtils
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import com.vk.fave.entities.FavesWithPages
import com.vk.fave.fragments.contracts.FaveAllPresenter
import com.vk.fave.fragments.contracts.FaveBasePresenter
import com.vk.fave.fragments.contracts.FaveBaseView
import com.vk.fave.fragments.contracts.FaveNewPresenter
import com.vk.fave.views.FaveEmptyListView
import com.vk.lists.RecyclerPaginatedView

/**
 * One page of the bookmarks screen: the bookmarks of the chosen tag, loaded page by page by its
 * presenter; an empty page says why it is empty.
 */
abstract class FaveListView<T : Any>(context: Context) : RecyclerPaginatedView(context), FaveBaseView<T> {

    abstract val presenter: FaveBasePresenter<T>

    private var faveEmptyView: FaveEmptyListView? = FaveEmptyListView(context)

    init {
        id = R.id.fave_list
        addView(faveEmptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        faveEmptyView?.visibility = View.GONE
    }

    open fun start(tag: FaveTag?) {
        presenter.tag = tag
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

    /** A first page replaces the rows, also the kept ones a failed first load left shown. */
    protected fun show(items: List<FaveItem>, count: Int, reload: Boolean) {
        val replace = reload || presenter.paginationHelper?.offset == 0
        presenter.showEntries(items.map { FaveEntry(it, true).withTypeFilter(presenter.type != null) }, replace)
        if (replace && items.isEmpty()) {
            FaveUtils.setupEmptyView(faveEmptyView!!, presenter.type, presenter.tag, count)
        }
    }

    override fun scrollToTop(): Boolean {
        recyclerView.scrollToPosition(0)
        return true
    }
}

/** The bookmarks of one type. */
class FaveTypeListView(context: Context, type: FaveType) : FaveListView<FaveGetResult>(context) {

    override val presenter = FaveNewPresenter(this).also { it.type = type }

    override fun showItems(info: FaveGetResult, cached: Boolean) = show(info.items, info.count, cached)
}

/** All bookmarks, below the faved pages. */
class FaveAllListView(context: Context) : FaveListView<FavesWithPages>(context) {

    override val presenter = FaveAllPresenter(this)

    override fun start(tag: FaveTag?) {
        super.start(tag)
        setAdapter(presenter.getMergeAdapter())
        // The kept bookmarks show until the network answers.
        if (tag == null) FaveCache.getItems().takeIf { it.isNotEmpty() }?.let { showItems(FavesWithPages(FaveGetResult(it, it.size), null), true) }
        FaveGetPages(0, PAGES_COUNT).toUiObservable().subscribe(presenter::showPages, ErrorLogConsumer)
    }

    override fun showItems(info: FavesWithPages, cached: Boolean) = show(info.faves.items, info.faves.count, cached)

    private companion object {
        const val PAGES_COUNT = 50
    }
}
