package com.vk.music.playlist.modern.adapters

import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.lists.MergedAdapter
import com.vk.music.a.MusicStatsRefer
import com.vk.music.model.PlayerModel
import com.vk.music.playlist.PlaylistModelImpl
import com.vk.music.playlist.modern.MultiPartTracksMergedAdapter
import com.vk.music.playlist.modern.MusicPlaylistContract
import com.vk.music.playlist.modern.PlaylistDisplayingType
import com.vk.music.playlist.modern.PlaylistScreenUiConfig
import com.vk.music.playlist.modern.holders.MusicPlaylistHeaderHolder
import com.vk.music.ui.common.MusicUI
import io.reactivex.subjects.BehaviorSubject

/**
 * The playlist screen's rows: the header, then by the displaying type the tracks grouped by part,
 * the empty row of the user's own playlist, or the error with Retry. A tapped track plays the
 * shown tracks from it.
 */
class MusicPlaylistScreenAdapter(
    val refer: MusicStatsRefer,
    val presenter: MusicPlaylistContract.PlaylistContractPresenter,
    private val playerModel: PlayerModel,
    model: PlaylistModelImpl
) : MergedAdapter() {

    /** The playlist with the tracks last shown. */
    val tracksSubject: BehaviorSubject<Pair<Playlist, List<MusicTrack>>> = BehaviorSubject.create()

    private val header = MusicUI.SingleItem.create({ MusicPlaylistHeaderHolder(it, model) }, presenter.playlist)
    private val tracks = MultiPartTracksMergedAdapter(refer, { _, track -> play(track) }, { presenter.playlist })
    private val emptyOwn = MusicUI.SingleItem.create(EmptyOwnPlaylistHolderFactory(this), null)
    private val error = MusicUI.SingleItem.create(ErrorViewHolderFactory(this), null)

    init {
        tracks.setSource("default", playerModel)
        listOf(header, tracks, emptyOwn, error).forEach { addAdapter(it) }
    }

    private fun play(track: MusicTrack) = playerModel.play(track, tracksSubject.value?.second ?: listOf(track), refer)

    fun show(config: PlaylistScreenUiConfig, list: List<MusicTrack>, message: String?) {
        header.setItem(config.playlist)
        tracks.setTracks(if (config.displayingType == PlaylistDisplayingType.TRACKS) list else emptyList(), true)
        TracksLoadedHandler(this).invoke(config.playlist, tracks)
        emptyOwn.setItem(config.playlist.takeIf { config.displayingType == PlaylistDisplayingType.EMPTY_OWN })
        error.setItem(message.takeIf { config.displayingType == PlaylistDisplayingType.ERROR })
    }
}
