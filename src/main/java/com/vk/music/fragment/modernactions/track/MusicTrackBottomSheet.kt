/*
 * A one-row adapter for a bottom sheet about a single item. It builds a track holder for the
 * item's track, wraps that holder with the header actions in MusicTrackBottomSheet1, and binds the
 * same item into it. Both track clicks and action clicks go to the one listener.
 */
package com.vk.music.fragment.modernactions.track

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.vk.dto.music.MusicTrack
import com.vk.music.fragment.modernactions.MusicActions
import com.vk.music.fragment.modernactions.MusicActions1
import com.vk.music.ui.common.MusicAdapter
import com.vk.music.ui.common.MusicTrackHolderBuilder3
import com.vk.music.ui.common.MusicViewHolder

internal class MusicTrackBottomSheet<T>(
    private val item: T,
    private val trackExtractor: (T) -> MusicTrack,
    private val listener: MusicActions.Listener<T>,
    private val isCompact: Boolean,
    private val headerActions: List<MusicActions1>
) : MusicAdapter<T, MusicViewHolder<T>>() {

    /**
     * The sheet only ever shows the single item given to the constructor.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder<T> {
        val builder = MusicTrackHolderBuilder3(trackExtractor).withDefaults().withDefaultStyle()
        // Layout resource ids
        val layoutId = if (trackExtractor(item).isPodcast()) 2131493503 else 2131493500
        val holder = builder
            .layout(layoutId)
            .compact(isCompact)
            .onClick { _, _, clickedItem -> listener.onTrackClick(clickedItem) }
            .build(parent)
        val inflater = LayoutInflater.from(parent.context)
        // The built track holder goes inside the wrapper along with the inflater, actions,
        // listener and item, so the holder returned here is the wrapper, not the plain track
        // holder.
        return MusicTrackBottomSheet1(
            inflater,
            holder,
            headerActions,
            listener,
            item,
            trackExtractor,
            isCompact,
        )
    }

    override fun onBindViewHolder(holder: MusicViewHolder<T>, position: Int) {
        // Position is ignored, and the constructor item is always bound with index 0.
        holder.bind(item, 0)
    }

    class ActionClickListener<T>(
        private val action: MusicActions1,
        private val layout: LinearLayout,
        private val sheet: MusicTrackBottomSheet1,
        private val list: List<*>,
        private val inflater: LayoutInflater,
        private val listener: MusicActions.Listener<T>,
        private val item: T
    ) : View.OnClickListener {
        /**
         * Reports the action together with the item this listener was built for.
         */
        override fun onClick(v: View?) {
            listener.onActionClick(action, item)
        }
    }
}
