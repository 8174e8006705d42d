package com.vk.profile.adapter.a

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.api.video.VideoGet
import com.vk.dto.common.VideoFile
import me.grishka.appkit.preloading.Preloader

/** The page's videos section: the owner's videos by title, a page at a time as the list reaches its end. */
class VideoFeedAdapter(private val ownerId: Int) : RecyclerView.Adapter<VideoFeedAdapter.Holder>(), Preloader.Listener<VideoFile> {

    private val preloader = Preloader(this)
    private var loading = false

    fun getPreloader() = preloader

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /** The next page, unless one is on its way or the server has no more. */
    fun loadMore() {
        if (loading || !preloader.hasMore()) return
        loading = true
        VideoGet(ownerId, 0, preloader.a().size, PAGE).setCallback(VideoLoadCallback(this)).exec()
    }

    override fun onAppendItems(items: List<VideoFile>) = notifyItemRangeInserted(preloader.a().size - items.size, items.size)

    override fun getItemCount() = preloader.a().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = preloader.a()[position].title
        if (position == itemCount - 1) loadMore()
    }

    class Holder(view: TextView) : RecyclerView.ViewHolder(view)

    private companion object {
        const val PAGE = 10
    }
}
