/*
 * Adapts a music list holder's click handling into a three-argument callback: it forwards only the
 * view to holder.onClick and ignores both tracks.
 */
package com.vk.attachpicker.fragment

import android.view.View
import com.vk.dto.music.MusicTrack
import com.vk.music.attach.controllers.AttachMusicFragment

internal final class PlayingHolderClickAction(private val holder: AttachMusicFragment.ViewHolder) : (View, MusicTrack, MusicTrack) -> Unit {
    override fun invoke(v: View, track: MusicTrack, otherTrack: MusicTrack) {
        holder.onClick(v)
    }
}
