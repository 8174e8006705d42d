/*
 * Listens for player state, track and playlist changes, and on each one tells the music holders
 * now shown in the fragment's list to redraw their play state.
 */
package com.vk.music.podcasts.list

import com.vk.music.model.PlayerModel
import com.vk.music.ui.common.MusicViewHolder

class HolderRefresher internal constructor(private val fragment: PodcastsListFragment) : PlayerModel.Listener.Adapter() {

    override fun onStateChanged(model: PlayerModel) {
        refreshHolders()
    }

    override fun onTrackChanged(model: PlayerModel) {
        refreshHolders()
    }

    override fun onPlaylistChanged(model: PlayerModel) {
        refreshHolders()
    }

    private fun refreshHolders() {
        // Only the list's current children are walked, and holders that are not MusicViewHolder
        // are skipped.
        for (i in 0 until fragment.recyclerView.childCount) {
            fragment.recyclerView.getChildViewHolder(fragment.recyclerView.getChildAt(i))?.run {
                (this as? MusicViewHolder<*>)?.updatePlayState()
            }
        }
    }
}
