package com.dalsaza.lite.ui.a

import android.support.v7.widget.RecyclerView
import me.grishka.appkit.preloading.Preloader
import java.lang.ref.WeakReference

/**
 * A list shown a page at a time: the items shown (displayItems) out of those loaded (preloader.a()),
 * the first page asked for once the list is attached and the next one as its last row comes into view.
 */
abstract class LoadingAdapter<T, VH : RecyclerView.ViewHolder>(items: List<T>?, private val pageSize: Int)
    : RecyclerView.Adapter<VH>(), Preloader.Listener<T> {

    val displayItems = ArrayList<T>()
    var recyclerRef: WeakReference<RecyclerView>? = null
    val preloader = Preloader<T>(this)

    /** A page is on its way. */
    var dataLoading: Boolean
        get() = preloader.c()
        set(value) = preloader.setLoading(value)

    init {
        items?.let { preloader.a().addAll(it); displayItems.addAll(it) }
    }

    abstract fun loadPhotos(offset: Int, limit: Int)

    /** Takes a page that arrived into the shown items. */
    abstract fun addPhotos(photos: List<T>)

    abstract fun reload()

    abstract fun isLoading(): Boolean

    /** The next page, unless one is on its way or the server has no more. */
    fun loadMore() {
        if (!isLoading() && preloader.hasMore()) loadPhotos(preloader.a().size, pageSize)
    }

    override fun onAppendItems(items: List<T>) {
        addPhotos(items)
        notifyDataSetChanged()
    }

    override fun onClearItems() {
        displayItems.clear()
        notifyDataSetChanged()
        loadMore()
    }

    override fun getItemCount() = displayItems.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerRef = WeakReference(recyclerView)
        if (preloader.a().isEmpty()) loadMore()
    }

    override fun onViewAttachedToWindow(holder: VH) {
        if (holder.layoutPosition == itemCount - 1) loadMore()
    }
}
