/*
 * Keeps a list of video URLs, and on each preload asks the shared video cache to prefetch every
 * URL not yet cached. Every URL seen is remembered, so later calls skip it. addUrl and removeUrl
 * change only the list, never the remembered set.
 */
package com.vk.profile.data.cover.model

import com.vk.mediastore.MediaStorage
import java.util.ArrayList
import java.util.HashSet

class LiveCoverPreloaderManager {

    private val urls = ArrayList<String>()
    private val preloadedUrls = HashSet<String>()

    fun preload() {
        urls.forEach { url ->
            if (!preloadedUrls.contains(url)) {
                if (!MediaStorage.getVideoCache().isCached(url)) {
                    MediaStorage.getVideoCache().prefetch(url, false)
                }
            }
            // Recorded even when the cache already held the URL, so each URL is checked and
            // prefetched at most once.
            preloadedUrls.add(url)
        }
    }

    fun addUrl(url: String) {
        urls.add(url)
    }

    fun removeUrl(url: String) {
        urls.remove(url)
    }
}
