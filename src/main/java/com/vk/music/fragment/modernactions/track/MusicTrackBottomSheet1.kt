package com.vk.music.fragment.modernactions.track

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.dto.music.MusicTrack
import com.vk.music.fragment.modernactions.MusicActions
import com.vk.music.fragment.modernactions.MusicActions1
import com.vk.music.ui.common.MusicViewHolder

/** The header row of a track's sheet: the track's row with the header actions below it. */
interface MusicTrackBottomSheet1

/** The header row for item: track is its row; each action's button tells listener of a tap. */
internal fun <T> MusicTrackBottomSheet1(
    inflater: LayoutInflater,
    track: MusicViewHolder<T>,
    actions: List<MusicActions1>,
    listener: MusicActions.Listener<T>,
    item: T,
    extractor: (T) -> MusicTrack,
    isCompact: Boolean
): MusicViewHolder<T> = SheetHeaderHolder(inflater, track, actions, listener, item)

private class SheetHeaderHolder<T>(
    inflater: LayoutInflater,
    private val track: MusicViewHolder<T>,
    actions: List<MusicActions1>,
    listener: MusicActions.Listener<T>,
    item: T
) : MusicViewHolder<T>(LinearLayout(inflater.context)), MusicTrackBottomSheet1 {
    init {
        val layout = itemView as LinearLayout
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(track.itemView)
        for (action in actions) {
            val button = TextView(inflater.context)
            button.setText(action.title)
            button.setOnClickListener(MusicTrackBottomSheet.ActionClickListener(action, layout, this, actions, inflater, listener, item))
            layout.addView(button)
        }
    }

    override fun bind(item: T) = track.bind(item, 0)
}
