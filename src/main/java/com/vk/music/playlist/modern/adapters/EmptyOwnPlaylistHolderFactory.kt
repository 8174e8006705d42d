/*
 * Creates the holder shown for an empty own playlist, giving it the parent view, the screen
 * adapter's refer value and the adapter itself.
 */
package com.vk.music.playlist.modern.adapters

import android.view.ViewGroup
import com.vk.music.playlist.modern.holders.MusicPlaylistEmptyOwnPlaylistHolder

internal class EmptyOwnPlaylistHolderFactory(
	private val adapter: MusicPlaylistScreenAdapter
) : (ViewGroup) -> MusicPlaylistEmptyOwnPlaylistHolder {

	override fun invoke(parent: ViewGroup): MusicPlaylistEmptyOwnPlaylistHolder =
		MusicPlaylistEmptyOwnPlaylistHolder(parent, adapter.refer, adapter)
}
