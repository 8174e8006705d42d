/*
 * Builds a preload callback that, for a list position, prefetches every image of the matching
 * adapter item before it is shown.
 */
package com.vk.newsfeed.presenters

import com.vk.imageloader.VKImageLoader
import com.vk.lists.PreloadCallback

class PreloadCallbackFactory(private val presenter: EntriesListPresenter) :
    Function0<PreloadCallback> {

    override fun invoke() = createPreloadCallback()

    private fun createPreloadCallback() = object : PreloadCallback {
        override fun onPreload(position: Int) {
            val item = presenter.getAdapter()
                .getItem(presenter.toItemIndex(position))
            for (i in 0 until item.getImageCount()) {
                VKImageLoader.prefetch(item.getImageUrl(i))
            }
        }
    }
}
