package com.vk.api.fave

import android.os.Handler
import android.os.Looper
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

        /** Listeners hear on the main thread (screens listen): a change from another thread is posted there. */
        override fun onFaveChanged(ownerId: Int, id: Int, isFav: Boolean) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler(Looper.getMainLooper()).post { onFaveChanged(ownerId, id, isFav) }
                return
            }
            listeners.forEach { it.onFaveChanged(ownerId, id, isFav) }
        }
    }
}
