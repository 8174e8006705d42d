/*
 * Builds the header row of a single podcast screen: it inflates the header layout, blocks touches
 * on the seek bar, and gives each new header view holder the presenter and the play/pause
 * callback, and that holder does all the binding.
 */
package com.vk.music.podcasts.single.a

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.dto.music.MusicTrack
import com.vk.music.podcasts.single.PodcastPresenter
import com.vk.music.ui.common.MusicAdapter
import com.dalsaza.lite.R

class PodcastHeaderAdapter(private val presenter: PodcastPresenter,
                           private val playPauseOnClick : (MusicTrack) -> Unit)
    : MusicAdapter<MusicTrack, PodcastScreenHeaderViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : PodcastScreenHeaderViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.header_podcast_screen, parent, false)
        // the header seek bar swallows all touches so the user cannot drag it
        root.findViewById<View>(R.id.seek_bar)?.setOnTouchListener { _, _ -> true }
        // Every holder this adapter creates shares the same presenter and callback.
        return PodcastScreenHeaderViewHolder(root, presenter, playPauseOnClick)
    }
}
