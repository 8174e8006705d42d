/*
 * Shows a playlist's tracks split into numbered parts by merging a header adapter and a track
 * adapter per part into one list. setSource must be called before setTracks: without a render type
 * and player model, setTracks only fills the public track list and builds no adapters. Adapters
 * are created the first time a part number appears and are kept by part number, so later pages
 * append to the existing parts. Parts appear in the order their first track arrives. A refresh or
 * clear drops all adapters and the track list together.
 */
package com.vk.music.playlist.modern

import android.util.SparseArray
import android.view.View
import com.vk.core.extensions.containsKey
import com.vk.core.extensions.safeLet
import com.vk.core.util.toActivitySafe
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.lists.MergedAdapter
import com.vk.music.a.MusicStatsRefer
import com.vk.music.fragment.modernactions.track.TrackBottomSheetHelper
import com.vk.music.model.PlayerModel
import com.vk.music.ui.common.MusicAdapter
import com.vk.music.ui.common.MusicUI
import com.vk.music.ui.common.MusicViewHolder

class MultiPartTracksMergedAdapter(
    private val refer: MusicStatsRefer,
    private val onItemClickListener: (view: View, MusicTrack) -> Unit,
    private val playlistProvider: () -> Playlist
) : MergedAdapter() {
    /**
     * Flat list of every track received, across all parts, in arrival order.
     */
    val tracks: ArrayList<MusicTrack> = ArrayList()

    private val partAdapters: SparseArray<MusicAdapter<MusicTrack, MusicViewHolder<MusicTrack>>> =
        SparseArray()
    private var playerModel: PlayerModel? = null
    private var renderType: String? = null

    /**
     * Creates any missing part adapters while sorting tracks into buckets. For example, parts 2,
     * 2, -1 give one header and track adapter for 2, a track adapter alone for -1, and buckets {2:
     * [a, b], -1: [c]}.
     */
    private fun groupTracksByPart(
        tracks: List<MusicTrack>,
        renderType: String,
        playerModel: PlayerModel
    ): SparseArray<ArrayList<MusicTrack>> {
        val partsWithTrack = SparseArray<ArrayList<MusicTrack>>()

        tracks.forEach { track ->
            if (!partAdapters.containsKey(track.partNumber)) {
                addPartAdapter(playerModel, renderType, track.partNumber)
            }
            addTrackToPart(partsWithTrack, track)
        }

        return partsWithTrack
    }

    private fun addTrackToPart(parts: SparseArray<ArrayList<MusicTrack>>, track: MusicTrack) {
        if (!parts.containsKey(track.partNumber)) {
            parts.put(track.partNumber, arrayListOf())
        }
        parts[track.partNumber]?.add(track)
    }

    private fun addPartAdapter(playerModel: PlayerModel, renderType: String, part: Int) {
        // -1 marks tracks outside any part, they get no part number header
        if (part != -1) {
            val partAdapter = MusicUI.SingleItem.create(NumberPartAdapterFunction, null).apply {
                setItem(part.toString())
            }
            addAdapter(partAdapter)
        }
        val trackAdapter = createTrackAdapter(
            renderType,
            playerModel
        )
        addAdapter(trackAdapter)
        // Only the track adapter is registered by part number, so lookups by part reach the track
        // list and not the header.
        partAdapters.put(part, trackAdapter)
    }

    private fun createTrackAdapter(
        type: String,
        playerModel: PlayerModel
    ): MusicAdapter<MusicTrack, MusicViewHolder<MusicTrack>> {
        return MusicUI.Tracks.Factory.builder(type, playerModel)
            .onClick(onItemClickListener)
            .onMenuClick { view: View, track: MusicTrack ->
                view.context.toActivitySafe()?.let { activity ->
                    TrackBottomSheetHelper(refer.source, track)
                        .withPlaylist(playlistProvider.invoke())
                        .show(activity)
                }
            }
            .build()
    }

    /**
     * Checks the merged adapters in order and stops after the first one that contains the track,
     * so an equal track in a later part stays.
     */
    private fun removeTrackFromAdapters(track: MusicTrack) {
        for (index in 0 until adapterCount()) {
            (adapterAt(index) as? MusicAdapter<MusicTrack, *>)?.let {
                if (it.contains(track)) {
                    it.remove(track)
                    return
                }
            }
        }
    }

    fun removeTrack(track: MusicTrack) {
        removeTrackFromAdapters(track)
        // ArrayList.remove drops only the first equal element from the flat list.
        tracks.remove(track)
    }

    /**
     * Only stores the values; adapters built earlier keep the render type and model they were
     * created with.
     */
    fun setSource(renderType: String, playerModel: PlayerModel) {
        this.renderType = renderType
        this.playerModel = playerModel
    }

    fun setTracks(tracks: List<MusicTrack>, isRefreshed: Boolean) {
        if (isRefreshed) {
            // Clearing before adding makes a refreshed page rebuild its parts from scratch instead
            // of appending to the old ones.
            removeAllAdapters()
            partAdapters.clear()
            this.tracks.clear()
        }
        this.tracks.addAll(tracks)
        // If either source value is missing, nothing is displayed, although the tracks were
        // already added to the flat list above.
        safeLet(playerModel, renderType) { model, type ->
            val tracksByPart = groupTracksByPart(tracks, type, model)
            for (index in 0 until tracksByPart.size()) {
                // Each part adapter gets this call's tracks for that part after those of earlier pages.
                partAdapters.get(tracksByPart.keyAt(index))?.addItems(tracksByPart.valueAt(index))
            }
        }
    }

    fun clear() {
        removeAllAdapters()
        partAdapters.clear()
        tracks.clear()
    }
}
