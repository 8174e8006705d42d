package com.vk.music.ui.common

import android.view.ViewGroup
import com.vk.music.model.PlayerModel
import com.vk.music.ui.track.MusicTrackItemsAdapter

/** Ready-made music lists: a list of one row, and track rows. */
object MusicUI {

    object SingleItem {
        /** A list of the one row factory makes for item; empty while the item is null. */
        fun <T> create(factory: (ViewGroup) -> MusicViewHolder<T>, item: T?) = Adapter(factory).apply { setItem(item) }
    }

    class Adapter<T>(private val factory: (ViewGroup) -> MusicViewHolder<T>) : MusicAdapter<T, MusicViewHolder<T>>() {
        fun setItem(item: T?) = setItems(listOfNotNull(item))

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = factory(parent)
    }

    object Tracks {
        object Factory {
            /** Track rows of the render type (every type draws the full row) that play through playerModel. */
            fun builder(type: String, playerModel: PlayerModel) = MusicTrackItemsAdapter.Builder(playerModel)
        }
    }
}
