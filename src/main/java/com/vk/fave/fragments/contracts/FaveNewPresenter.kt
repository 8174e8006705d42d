/*
 * Loads favourite items page by page for the base presenter. It also refreshes the empty-state
 * view when a notification concerns the currently selected tag. Both the paging request and the
 * empty view use the presenter's current tag and type.
 */
package com.vk.fave.fragments.contracts

import android.view.View
import com.vk.fave.FaveController
import com.vk.fave.FaveUtils
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveTag
import com.vk.lists.PaginationHelper
import io.reactivex.Observable

class FaveNewPresenter(private val view: FaveBaseView<FaveGetResult>) : FaveBasePresenter<FaveGetResult>(view)
{
	override fun getFeedName() = "fave"

	override fun getRefererName() = getFeedName()

	override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<FaveGetResult>
	{
		// Falls back to 30 items per page when no pagination helper is given, e.g. offset 60 with
		// a null helper requests items 60 to 89.
		val count = helper?.pageSize ?: 30
		return FaveController.loadFaves(offset, count, tag?.tagId, type)
	}

	override fun onNotification(id: Int, flags: Int, data: Any?)
	{
		super.onNotification(id, flags, data)
		// The base handling runs for every notification; after that, only id 1205 carrying a
		// FaveTag equal to the current tag is handled here.
		if(id == 1205 && data is FaveTag && tag == data)
		{
			// The empty view is set up again only while it is visible, with the last result's
			// count, which is null before any load.
			view.paginatedView?.emptyView?.takeIf { it.visibility == View.VISIBLE }?.let { emptyView ->
				FaveUtils.setupEmptyView(emptyView, type, tag, result?.count)
			}
		}
	}

	override fun isResultEmpty(result: FaveGetResult) = result.items.isEmpty()
}
