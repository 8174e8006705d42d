/*
 * Takes a playlist and its merged track adapter and emits the playlist paired with that adapter's
 * tracks on the screen adapter's tracksSubject, so its subscribers receive each loaded set.
 */
package com.vk.music.playlist.modern.adapters

import com.vk.dto.music.Playlist
import com.vk.music.playlist.modern.MultiPartTracksMergedAdapter

internal class TracksLoadedHandler(
	private val adapter: MusicPlaylistScreenAdapter
) : (Playlist, MultiPartTracksMergedAdapter) -> Unit {

	override fun invoke(playlist: Playlist, musicTracks: MultiPartTracksMergedAdapter) {
		submitTracks(playlist, musicTracks)
	}

	private fun submitTracks(playlist: Playlist, musicTracks: MultiPartTracksMergedAdapter) {
		adapter.tracksSubject.onNext(Pair(playlist, musicTracks.tracks))
	}
}
