/*
 * Lists goods titles in plain TextViews, reusing VideoFeedAdapter's holder. Once attached, it
 * posts GoodsRefreshTask to the list's queue. The market request from refresh() reports back to
 * this adapter, which is its own callback, and replaces the whole list.
 */
package com.vk.profile.adapter.a

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.api.market.MarketGet
import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException

/** The page's goods section: the owner's first goods by title and price, asked for once the list is shown. */
class GoodsAdapter(private val ownerId: Int) : RecyclerView.Adapter<VideoFeedAdapter.Holder>(), ApiCallback<VKList<String>> {

    private val goods = ArrayList<String>()

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        view.post(GoodsRefreshTask(this))
    }

    fun refresh() {
        MarketGet(ownerId, 0, PAGE).setCallback(this).exec()
    }

    /**
     * The result replaces the list rather than adding to it, so a second refresh shows no
     * duplicate rows.
     */
    override fun onSuccess(result: VKList<String>) {
        goods.clear()
        goods.addAll(result)
        notifyDataSetChanged()
    }

    /**
     * A failed request leaves the goods already shown as they were.
     */
    override fun onError(error: VKApiExecutionException) {}

    override fun getItemCount() = goods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VideoFeedAdapter.Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: VideoFeedAdapter.Holder, position: Int) {
        (holder.itemView as TextView).text = goods[position]
    }

    private companion object {
        const val PAGE = 10
    }
}
