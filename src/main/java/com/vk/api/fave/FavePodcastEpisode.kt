package com.vk.api.fave

import java.util.concurrent.CopyOnWriteArrayList

/** Bookmarks of podcast episodes: who listens for their changes. */
class FavePodcastEpisode private constructor() {

    interface Listener {
        fun onFaveChanged(ownerId: Int, id: Int, isFav: Boolean)
    }

    /** Tells every added listener that an episode was faved or unfaved. */
    object Notifier : Listener {
        private val listeners = CopyOnWriteArrayList<Listener>()

        fun addListener(listener: Listener) {
            listeners.addIfAbsent(listener)
        }

        fun removeListener(listener: Listener) {
            listeners.remove(listener)
        }

        override fun onFaveChanged(ownerId: Int, id: Int, isFav: Boolean) {
            listeners.forEach { it.onFaveChanged(ownerId, id, isFav) }
        }
    }
}
