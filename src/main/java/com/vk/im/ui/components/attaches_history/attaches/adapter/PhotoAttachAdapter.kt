/*
 * A delegation adapter for photo attaches. It registers a photo delegate and a loading delegate
 * under fixed view types and lets callers set the photo click callback.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter

import com.vk.core.extensions.set
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.PhotoAttachViewTypeDelegate
import com.vk.im.ui.views.a.DelegationAdapter
import com.vk.im.ui.views.a.ListItem
import com.vk.im.ui.views.a.ViewTypeDelegate

class PhotoAttachAdapter : DelegationAdapter() {

    companion object

    private val photoDelegate = PhotoAttachViewTypeDelegate()
    private val loadingDelegate = LoadingAttachViewTypeDelegate()


    // View type 0 shows photos, view type 1 the loading item
    init {
        // These casts are unchecked and let both typed delegates be stored in the map's
        // ViewTypeDelegate<ListItem> slots.
        delegates.set(0, photoDelegate as ViewTypeDelegate<ListItem>)
        delegates.set(1, loadingDelegate as ViewTypeDelegate<ListItem>)
    }

    /**
     * Replaces the photo delegate's click listener, and passing null clears it.
     */
    fun setOnPhotoClick(callback: ((Int) -> Unit)?) {
        photoDelegate.clickListener = callback
    }
}
