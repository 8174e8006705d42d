/*
 * Creates the music error holder for a parent view, wired to the screen adapter passed in at
 * construction.
 */
package com.vk.music.playlist.modern.adapters

import android.view.ViewGroup
import com.vk.music.playlist.modern.holders.MusicErrorViewHolder

internal class ErrorViewHolderFactory(private val adapter: MusicPlaylistScreenAdapter) : (ViewGroup) -> MusicErrorViewHolder {

	override fun invoke(parent: ViewGroup): MusicErrorViewHolder = MusicErrorViewHolder(parent, adapter)
}
