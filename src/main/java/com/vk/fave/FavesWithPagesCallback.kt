package com.vk.fave

/** After each load of bookmarks, the web archive keeps only the pages of those still cached. */
internal object FavesWithPagesCallback {
    fun invoke() {
        FaveCache.executor.submit { FaveWebArchive.prune() }
    }
}
