/*
 * Receives a video URL and its local file for a VideoCoverItem. An empty or null file sets the
 * owner's viewState to 1, the error value in the numbering ImageCoverItem notes, and stops there.
 * Otherwise a cached URL triggers the shared preloader, and an uncached one starts a cache load
 * tied to the owner. The owner is then marked loading, and its player is prepared with the file.
 */
package com.vk.profile.data.cover.model

import android.util.Log
import com.vk.mediastore.MediaStorage

internal class VideoCoverItemLoadCallback(private val owner: VideoCoverItem) : (String?, String?) -> Unit {

    override fun invoke(url: String?, file: String?) {
        if (file.isNullOrEmpty()) {
            owner.viewState = 1
            return
        }
        if (MediaStorage.getVideoCache().isCached(url)) {
            owner.model.preloader.preload()
        } else {
            MediaStorage.getVideoCache().load(owner, url)
        }
        VideoCoverItem.markLoading(owner)
        owner.player?.prepare(file, null, -1, false, false, false, 0)
        Log.d("VideoCoverItem", "loading " + owner.getDebugName())
    }
}
