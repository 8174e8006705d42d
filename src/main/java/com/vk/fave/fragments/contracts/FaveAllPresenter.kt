/*
 * Backs the "all faves" screen: the list shows a row of pages as a header, above the paged fave
 * entries it gets from FaveBasePresenter. getMergeAdapter must run before the header can change,
 * because it creates the header adapter and chains it ahead of entriesAdapter. Notifications 1208
 * and 1209, registered in onCreate and removed in onDestroy, add a FavePage to that header row or
 * drop one from it. showPages replaces the row with a fresh result. getHeaderOffset reports
 * whether the row holds anything.
 */
package com.vk.fave.fragments.contracts

import android.os.Bundle
import android.view.View
import com.vk.attachpicker.events.NotificationCenter
import com.vk.attachpicker.events.NotificationListener
import com.vk.fave.FaveController
import com.vk.fave.FaveUtils
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FavesWithPages
import com.vk.fave.entities.PagesGetResult
import com.vk.fave.fragments.adapters.FaveAllMergeAdapter
import com.vk.fave.fragments.adapters.PagesHeaderAdapter
import com.vk.lists.PaginationHelper
import io.reactivex.Observable

class FaveAllPresenter(view: FaveBaseView<FavesWithPages>) : FaveBasePresenter<FavesWithPages>(view) {

    private var pagesAdapter: PagesHeaderAdapter? = null
    private var mergeAdapter: FaveAllMergeAdapter? = null

    /**
     * This listener is separate from the base class's listener, so onDestroy can remove it without
     * touching the base registrations.
     */
    private val listener2 = NotificationListener<Any> { id, _, o -> onNotification(id, o) }

    /**
     * This is evaluated once at construction and returns the constant from getFeedName, "fave".
     * getRefererName then returns the stored value.
     */
    private val sectionRef = getFeedName()

    private fun onNotification(id: Int, o: Any?) {
        when (id) {
            // With no adapter built yet, pagesAdapter is null and the event is ignored. Otherwise
            // the page goes in front of row 0. For example, row [B, C] plus A gives [A, B, C]. A
            // missing row is treated as empty.
            1208 -> {
                if (o is FavePage) {
                    pagesAdapter?.apply {
                        val items = list.getOrNull(0) ?: listOf()
                        setItems(listOf(listOf(o) + items))
                        notifyDataSetChanged()

                        // Shows the header again if it was hidden.
                        if (recyclerView?.visibility == View.GONE) {
                            recyclerView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
            // Removal compares owner ids. Two pages that both have a null owner count as equal, so
            // removing such a page also drops every other ownerless page.
            1209 -> {
                if (o is FavePage) {
                    pagesAdapter?.apply {
                        val items = list.getOrNull(0) ?: return
                        val leftItems =  items.filterNot {
                            val groupUid = it.owner?.id
                            val otherGroupUid = o.owner?.id
                            groupUid == otherGroupUid
                        }

                        if (leftItems.isNotEmpty()) {
                            setItems(listOf(leftItems))
                            notifyDataSetChanged()
                        } else {
                            setItems(listOf())
                            mergeAdapter?.notifyDataSetChanged()
                        }

                    }
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        NotificationCenter.getInstance().addListener(1208, listener2)
        NotificationCenter.getInstance().addListener(1209, listener2)
    }

    override fun onDestroy() {
        NotificationCenter.getInstance().removeListener(listener2)
        super.onDestroy()
    }

    fun showPages(result: PagesGetResult) {

        pagesAdapter?.run {
            // An empty result becomes an empty list rather than one empty row.
            val data = if (result.pages.isEmpty()) listOf() else listOf(result.pages)
            setItems(data)
        }
    }

    fun getMergeAdapter(): FaveAllMergeAdapter {
        if (mergeAdapter == null) {
            // The empty-view callback reads result, type and tag when it runs. The count therefore
            // comes from the latest first page stored by onNewData.
            mergeAdapter = FaveAllMergeAdapter { v ->
                val count = result?.faves?.count

                FaveUtils.setupEmptyView(v, type, tag, count)
            }

            // Reuses an existing header adapter if there is one, otherwise creates it and stores
            // it for the notification handlers.
            val headerAdapter = pagesAdapter ?: PagesHeaderAdapter().also {
                pagesAdapter = it
            }

            // The order sets the layout: header rows come before content rows.
            mergeAdapter?.run {
                // Pages header
                addAdapter(headerAdapter)

                // Content
                addAdapter(entriesAdapter)
            }
        }

        return mergeAdapter!!
    }

    override fun getHeaderOffset(): Int {
        // The offset is -1 while the header has at least one item, and 0 when it is empty or not
        // yet built.
        return if (pagesAdapter?.itemCount ?: 0 > 0) -1 else 0
    }

    override fun getFeedName(): String = "fave"

    override fun getRefererName(): String = sectionRef

    override fun isResultEmpty(pages: FavesWithPages) = pages.faves.items.isEmpty()

    override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<FavesWithPages> {
        // Without a helper the page size falls back to 30. The helper from createPaginationHelper
        // uses 25.
        return FaveController.loadFaves(offset, tag?.tagId, helper?.pageSize ?: 30)
    }
}
