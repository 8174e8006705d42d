/*
 * Forwards player model refresh, reset and sync events to the presenter's view control, which
 * updates its state the same way for all three. Other events keep the Adapter base behaviour.
 */
package com.vk.music.playlist.modern

import com.vk.music.model.PlayerModel

class PlaylistStateListener internal constructor(
    private val presenter: MusicPlaylistContract.PlaylistContractPresenter
) : PlayerModel.Listener.Adapter() {
    override fun onModelRefresh(model: PlayerModel) {
        presenter.playlistViewControl.updateState()
    }

    override fun onModelReset(model: PlayerModel) {
        presenter.playlistViewControl.updateState()
    }

    override fun onModelSync(model: PlayerModel) {
        presenter.playlistViewControl.updateState()
    }
}
