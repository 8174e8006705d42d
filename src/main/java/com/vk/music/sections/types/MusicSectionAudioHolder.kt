/*
 * A track row of a catalogue section whose tap plays the section's track list from the tapped
 * track, with the refer last given through setRefer.
 */
package com.vk.music.sections.types

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.vk.dto.music.MusicTrack
import com.vk.music.PlayerRefer
import com.vk.music.sections.MusicSectionsModel
import com.vk.music.ui.common.MusicViewHolder

/** A track row of a catalogue section: a tap plays the section's tracks from this one, with the section's refer. */
class MusicSectionAudioHolder private constructor(view: View, private val adapter: MusicSectionAdapter) :
    MusicViewHolder<MusicTrack>(view), RefererHolder {

    /**
     * Used for playback until the adapter calls setRefer.
     */
    private var refer = PlayerRefer.DEFAULT

    init {
        // Catalogue rows show no menu button.
        view.findViewById<View>(R.id.audio_menu).visibility = View.GONE
        view.setOnClickListener {
            item?.let { track ->
                val tracks = adapter.getSection()?.audios?.takeIf { track in it } ?: listOf(track)
                AudioFacade.playList(tracks, tracks.indexOf(track), refer, true)
            }
        }
    }

    override fun setRefer(playerRefer: PlayerRefer) {
        refer = playerRefer
    }

    override fun bind(item: MusicTrack) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        itemView.findViewById<TextView>(R.id.artist).text = item.artist
    }

    companion object {
        /** The row of a section; more than three tracks draw the same rows. */
        fun create(parent: ViewGroup, model: MusicSectionsModel, adapter: MusicSectionAdapter, manyItems: Boolean) =
            MusicSectionAudioHolder(LayoutInflater.from(parent.context).inflate(R.layout.music_track_holder, parent, false), adapter)

        /**
         * Builds the same row as create.
         */
        fun createCompact(parent: ViewGroup, model: MusicSectionsModel, adapter: MusicSectionAdapter, manyItems: Boolean) =
            create(parent, model, adapter, manyItems)
    }
}
