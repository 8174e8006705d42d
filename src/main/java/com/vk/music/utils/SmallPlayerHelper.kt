package com.vk.music.utils

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.player.PlayerState
import com.vk.dto.music.MusicTrack

/**
 * The mini player under a screen: while a track is loaded it shows the track and a play/pause
 * button; a tap on it opens the full-screen player.
 */
class SmallPlayerHelper : AudioFacade.Listener {

    private var bar: View? = null

    /** The screen's view with the mini player below it. */
    fun wrap(view: View): View {
        val layout = LinearLayout(view.context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val bar = LayoutInflater.from(view.context).inflate(R.layout.music_small_player, layout, false)
        bar.setOnClickListener { AudioFacade.openPlayer(it.context) }
        bar.findViewById<View>(R.id.small_player_play).setOnClickListener {
            AudioFacade.togglePlayPause()
        }
        layout.addView(bar)
        this.bar = bar
        AudioFacade.addListener(this, true)
        return layout
    }

    override fun onStateChanged(state: PlayerState, track: MusicTrack?) {
        val bar = bar ?: return
        bar.visibility = if (track == null || state == PlayerState.IDLE) View.GONE else View.VISIBLE
        bar.findViewById<TextView>(R.id.small_player_title).text = track?.let { "${it.artist} — ${it.title}" }
        bar.findViewById<ImageButton>(R.id.small_player_play).setImageResource(
            if (state == PlayerState.PLAYING) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    fun release() {
        AudioFacade.removeListener(this)
        bar = null
    }
}
