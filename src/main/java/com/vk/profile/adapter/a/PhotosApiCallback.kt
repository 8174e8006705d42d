package com.vk.profile.adapter.a

import com.dalsaza.lite.data.VKList
import com.dalsaza.lite.ui.a.LoadingAdapter
import com.vk.api.base.ApiCallback
import com.vk.dto.photo.Photo

/** Hands each page of photos.get to the adapter's preloader. */
class PhotosApiCallback(adapter: LoadingAdapter<Photo, *>) : ApiCallback<VKList<Photo>> by PhotosLoadCallback(PhotosLoader(adapter))

/** A page held only hidden photos: the next one is asked for, and a list left empty is hidden. */
class EmptyListRunnable(private val adapter: LoadingAdapter<Photo, *>) : Runnable {
    override fun run() {
        if (adapter.displayItems.isNotEmpty()) return
        if (adapter.preloader.hasMore()) adapter.loadMore() else adapter.recyclerRef?.get()?.visibility = android.view.View.GONE
    }
}
