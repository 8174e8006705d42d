/*
 * Shows a music artist attachment as a small row with a rounded thumbnail and the artist's name.
 * Tapping either the row or its play button opens the artist in MusicFragment. bind() fills the
 * views only for an AudioArtistAttachment, and onClick reads the current attachment again to get
 * the artist id.
 */
package com.vk.newsfeed.holders.attachments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.dto.music.Artist
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.extensions.find
import com.vk.extensions.isFastClick
import com.vk.music.fragment.MusicFragment
import com.vk.music.view.ThumbsImageView
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.AudioArtistAttachment

class AudioArtistCommentsHolder(group: ViewGroup) :
    BaseAttachmentHolder(R.layout.holder_music_artist_small, group), View.OnClickListener {

    /**
     * 6 dp in pixels, used for all four corner radii of the thumbnail.
     */
    private val thumbPadding: Float = Screen.dp(6).toFloat()
    private val thumbView: ThumbsImageView

    private val titleView: TextView
    private var artist: Artist? = null

    init {
        thumbView = itemView.find<ThumbsImageView>(R.id.thumb).also {
            it.setCornerRadii(thumbPadding, thumbPadding, thumbPadding, thumbPadding)
        }

        titleView = itemView.find(R.id.title)

        itemView.setOnClickListener(this)
        // The play button shares the same handler, so it opens the artist page rather than
        // starting playback.
        itemView.find<View>(R.id.play_button).setOnClickListener(this)

        thumbView.setPlaceholder(R.drawable.ic_placeholder_artist_120dp, R.color.white06)
    }

    override fun bind(entry: NewsEntry?) {
        val attachment = attachment

        if (attachment !is AudioArtistAttachment) return

        artist = attachment.artist
        thumbView.setThumb(attachment.thumb)
        titleView.text = attachment.artist.name
    }

    override fun bindObject(obj: Any?) {
        bind(obj as NewsEntry?)
    }

    override fun onClick(v: View?) {
        if (!isFastClick()) {
            val attachment = attachment

            if (attachment is AudioArtistAttachment && v != null) {
                // Needs a non-null view for its context; a repeated tap that isFastClick() reports
                // is ignored.
                MusicFragment.Builder().artistId(attachment.artist.id).open(v.context)
            }
        }
    }
}
