/*
 * Shows one podcast episode in the header of the podcast screen and keeps its play/pause button in
 * step with the player. bind stores the track and fills the cover, titles, explicit badge,
 * favourite label, totals and description. It then pushes the current player state through the
 * playback listener, so the button is right straight away. That listener is registered with
 * AudioFacade only while the view is attached to a window. The artist, label and play button act
 * on the stored track and do nothing before the first bind, while expand spans call the presenter
 * directly.
 */
package com.vk.music.podcasts.single.a

import com.vk.music.podcasts.list.PodcastsListFragment
import com.dalsaza.lite.audio.player.PlayerState
import android.text.format.DateUtils
import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.vk.core.extensions.TextViewExt
import com.vk.core.util.DrawableUtils
import com.vk.dto.music.MusicTrack
import com.vk.emoji.Emoji
import com.vk.music.podcasts.single.PodcastPresenter
import com.vk.music.ui.common.MusicViewHolder
import com.vk.music.utils.MusicTrackFormatter
import com.vk.music.utils.PodcastFormatter
import com.vk.music.view.ThumbsImageView
import com.dalsaza.lite.ExpandTextSpan
import com.dalsaza.lite.LinkParser
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.ui.LinkedTextView
import me.grishka.appkit.utils.V

class PodcastScreenHeaderViewHolder(view: View,
                                    private val presenter: PodcastPresenter,
                                    private val playPauseOnClick: (MusicTrack) -> Unit)
    : MusicViewHolder<MusicTrack>(view), View.OnAttachStateChangeListener {

    private val thumb           : ThumbsImageView = view.findViewById(R.id.cover)
    private val title           : TextView        = view.findViewById(R.id.title)
    private val explicitBadge   : ImageView = view.findViewById(R.id.explicit)
    private val artist : TextView = view.findViewById<TextView>(R.id.artist).apply {
        setOnClickListener(ArtistClickListener(this@PodcastScreenHeaderViewHolder))
    }
    /**
     * Tapping this label asks the presenter to toggle favourite for the bound track, and bind sets
     * its colour and its done or add icon.
     */
    private val playPauseLabel = view.findViewById<TextView>(R.id.play_label).apply {
        setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) { track?.let { presenter.toggleFavorite(it) } }
        })
    }

    private val description    : LinkedTextView = view.findViewById<LinkedTextView>(R.id.description).apply {
        setCanShowMessageOptions(true)
        setTextIsSelectable(true)
    }

    private val title2         : TextView = view.findViewById(R.id.title2)
    private val totalInfo      : TextView = view.findViewById(R.id.total_info)

    private val seekBar        : SeekBar = view.findViewById<SeekBar>(R.id.seek_bar)
        .apply { setPadding(0, 0, V.a(12F), 0) }

    private val durationText : TextView = view.findViewById(R.id.player_duration)
    /**
     * The play button passes the bound track to the adapter's callback, and PlaybackListener picks
     * its icon.
     */
    private val playPauseButton : ImageButton = view.findViewById<ImageButton>(R.id.btn_play)
        .apply {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) { track?.let { playPauseOnClick(it) } }
            })
        }

    /**
     * Null until the first bind, and replaced on every rebind, so the listeners always act on the
     * latest item.
     */
    private var track : MusicTrack? = null
    private val playerListener = PlaybackListener(this)

    /**
     * Registering for attach events ties the player listener's lifetime to the view being on
     * screen.
     */
    init { view.addOnAttachStateChangeListener(this) }

    override fun bind(item: MusicTrack) {
        track = item

        val ctx = thumb.context
        thumb.setThumb(item.thumb())

        title.text = MusicTrackFormatter.formatTitle(ctx, item, R.color.music_foreground_main)
        // GONE rather than INVISIBLE, so a non-explicit track leaves no gap beside the title.
        explicitBadge.visibility = if(item.explicit) {
            val drawable = DrawableUtils.tint(
                ctx,
                R.drawable.ic_explicit_24,
                R.color.music_foreground_main
            )
            explicitBadge.setImageDrawable(drawable)
            View.VISIBLE
        } else {
            View.GONE
        }

        val ep = item.episode
        // With no episode, the label, totals and description are not touched and keep whatever the
        // previous bind set on this reused holder.
        if(ep != null) {
            // A favourite episode gets the secondary colour and a done icon, and any other episode
            // gets the podcast colour and an add icon.
            val addPodcastRes = if(ep.isFavorite()) {
                R.color.music_foreground_secondary
            } else {
                R.color.podcasts_main
            }
            val play_label_color = ContextCompat.getColor(ctx, addPodcastRes)
            val play_icon = DrawableUtils.tint(
                ctx,
                if (ep.isFavorite()) {
                    R.drawable.ic_done_24
                } else {
                    R.drawable.ic_add_24
                },
                addPodcastRes
            )
            playPauseLabel.setTextColor(play_label_color)
            TextViewExt.setLeftDrawable(playPauseLabel, play_icon)
            with(PodcastFormatter) {
                totalInfo.text = formatTotalInfo(totalInfo.context, item)
            }

            if (TextUtils.isEmpty(ep.description())) {
                description.visibility = View.GONE
            } else {
                // Links are parsed first and emoji replaced afterwards, so both kinds of span end
                // up on the text shown.
                val section =
                    LinkParser.parse(ep.description(), 11)
                val section2 = Emoji.getInstance().replaceEmoji(section)
                var spannableString: CharSequence? = section2
                // Until the presenter reports the end reached, the description is truncated, and
                // each expand span gets a listener that calls the presenter.
                if (!presenter.endReached) {
                    val section3 = LinkParser.truncate(section2, true)
                    spannableString = section3
                    if (section3 is Spannable) {
                        val spans = section3
                            .getSpans(0, section3.length, ExpandTextSpan::class.java)
                        spannableString = section3
                        if (spans != null) {
                            // Null entries in the span array are skipped by the safe call.
                            spans.forEachIndexed { i, _ ->
                                val span = spans[i]
                                span?.setClickListener(ExpandSpanClickListener(this@PodcastScreenHeaderViewHolder, ctx, item))
                            }
                            spannableString = section3
                        }
                    }
                }
                // Compares content, so a rebind with the same text leaves the view's current text
                // as it is.
                if (!TextUtils.equals(spannableString, description.text)) {
                    description.text = spannableString
                }
                description.visibility = View.VISIBLE
            }
        }

        title2.text = item.title
        artist.text = MusicTrackFormatter.formatArtist(item)
        // Replays the player's current state, so the button and duration are correct before any
        // callback arrives.
        playerListener.onStateChanged(AudioFacade.getPlayerState(), AudioFacade.getCurrentTrack())
    }

    /**
     * Each attach adds the listener and each detach removes it, so a detached header gets no
     * player updates.
     */
    override fun onViewAttachedToWindow(v: View?) { AudioFacade.addListener(playerListener, true) }

    override fun onViewDetachedFromWindow(v: View?) { AudioFacade.removeListener(playerListener) }

    /** The owner's name opens the owner's podcast episodes. */
    private class ArtistClickListener(private val holder: PodcastScreenHeaderViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            holder.track?.let { PodcastsListFragment.open(v.context, it.ownerId) }
        }
    }

    /** "Show more" shows the whole description: the presenter marks the end reached and the header binds again. */
    private class ExpandSpanClickListener(private val holder: PodcastScreenHeaderViewHolder, private val context: Context,
                                          private val item: MusicTrack) : Runnable {
        override fun run() {
            holder.presenter.markEndReached()
        }
    }

    /** Shows play or pause, and the episode's length, as the player's state for this episode says. */
    private class PlaybackListener(private val holder: PodcastScreenHeaderViewHolder) : AudioFacade.Listener {
        /**
         * Until a track is bound there is nothing to compare with, so the update is ignored.
         */
        override fun onStateChanged(state: PlayerState, track: MusicTrack?) {
            val item = holder.track ?: return
            // Both owner and id must match. For example, player track 5/7 against header track 5/8
            // shows the play icon even while playing.
            val playing = state == PlayerState.PLAYING && track?.ownerId == item.ownerId && track.id == item.id
            holder.playPauseButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
            // formatElapsedTime reads seconds, so a duration of 125 shows as 02:05 and 3725 as
            // 1:02:05.
            holder.durationText.text = DateUtils.formatElapsedTime(item.duration.toLong())
        }
    }
}
