/*
 * Builds the error row in code: a vertical LinearLayout with the message text above a Retry
 * button. Binding replaces only the message.
 */
package com.vk.music.playlist.modern.holders

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.music.playlist.modern.adapters.MusicPlaylistScreenAdapter
import com.vk.music.ui.common.MusicViewHolder

/** The error of a failed load with a Retry button that loads again. */
class MusicErrorViewHolder(parent: ViewGroup, adapter: MusicPlaylistScreenAdapter) :
    MusicViewHolder<String>(LinearLayout(parent.context)) {

    private val text = TextView(parent.context)

    init {
        (itemView as LinearLayout).run {
            orientation = LinearLayout.VERTICAL
            addView(text)
            addView(Button(context).apply {
                id = R.id.music_retry_button
                setText(R.string.music_retry)
                // Retry calls load on the adapter's presenter, which ends in updateState and a new
                // show call on this same adapter.
                setOnClickListener { adapter.presenter.load() }
            })
        }
    }

    override fun bind(item: String) {
        text.text = item
    }
}
