package com.vk.music.fragment.modernactions.track

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.audio.AudioGetPlaylists
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.a.MusicStatsRefer
import com.vk.music.engine.MusicTrackModel
import com.vk.music.fragment.modernactions.MusicActions
import com.vk.music.fragment.modernactions.MusicActions1
import com.dalsaza.lite.audio.AudioFacade

/**
 * The actions of one track, opened from its menu button: share, download, add to or remove from the user's music,
 * add to one of the user's playlists (or remove from the playlist it is shown in), play next, play
 * similar tracks. refer is the source of the list the track was opened from.
 */
class TrackBottomSheetHelper(private val refer: String, private val track: MusicTrack) {

    private var playlist: Playlist? = null

    /** The playlist the track is shown in. */
    fun withPlaylist(playlist: Playlist?) = apply { this.playlist = playlist }

    fun show(activity: Activity) {
        val model = MusicTrackBottomSheetModel1(refer, playlist)
        val statsRefer = object : MusicStatsRefer {
            override val source = refer
        }
        model.addCallback(ChangeToast(activity))
        val actions = ArrayList<Pair<Int, () -> Unit>>()
        actions.add(R.string.share_button to { model.share(track) })
        // A track with a file gets "Download", or "Downloaded" once it is saved on the device.
        if (model.canDownload(track)) {
            val saved = model.isDownloaded(track)
            actions.add((if (saved) R.string.music_downloaded else R.string.music_download) to {
                if (!saved) model.download(track, activity, statsRefer)
            })
        }
        if (model.canAdd(track)) actions.add(R.string.music_add_to_mine to { model.add(track, statsRefer) })
        if (model.canRemove(track)) actions.add(R.string.music_remove to { model.remove(track, activity, statsRefer) })
        val shownIn = model.getPlaylist()
        if (shownIn != null && VKAccountManager.isCurrentUser(shownIn.ownerId)) {
            actions.add(R.string.music_remove_from_playlist to { model.removeFromPlaylist(track, shownIn) })
        } else if (track.episode == null) {
            actions.add(R.string.music_add_to_playlist to { pickPlaylist(activity) { model.addToPlaylist(track, it, statsRefer) } })
        }
        actions.add(R.string.music_play_next to { model.playNext(track, statsRefer) })
        if (model.isRecommendable(track)) actions.add(R.string.music_similar to { model.loadRecommendations(track, statsRefer) })
        val header = RecyclerView(activity)
        header.id = R.id.music_track_sheet_title
        header.layoutManager = LinearLayoutManager(activity)
        header.adapter = MusicTrackBottomSheet(track, { it }, HeaderListener(statsRefer), false, emptyList())
        AlertDialog.Builder(activity)
            .setCustomTitle(header)
            .setItems(actions.map { activity.getString(it.first) }.toTypedArray()) { _, which -> actions[which].second() }
            .show()
    }

    /** Lists the user's playlists; the one tapped is handed to picked. */
    private fun pickPlaylist(activity: Activity, picked: (Playlist) -> Unit) {
        AudioGetPlaylists(VKAccountManager.getCurrent().uid).toUiObservable().subscribe({ lists ->
            val own = lists.filter { VKAccountManager.isCurrentUser(it.ownerId) }
            AlertDialog.Builder(activity)
                .setTitle(R.string.music_add_to_playlist)
                .setItems(own.map { it.title }.toTypedArray()) { _, which -> picked(own[which]) }
                .show()
        }, { Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show() })
    }

    /** The sheet's header: a tap on the track plays it. */
    private class HeaderListener(private val refer: MusicStatsRefer) : MusicActions.Listener<MusicTrack> {
        override fun onTrackClick(item: MusicTrack) = AudioFacade.playList(listOf(item), 0, refer, false)

        override fun onActionClick(action: MusicActions1, item: MusicTrack) {}
    }

    /** Says whether a change of the user's music or playlist went through. */
    private class ChangeToast(private val activity: Activity) : MusicTrackModel.Callback {
        override fun onTrackChanged(model: MusicTrackModel, track: MusicTrack, added: Boolean, playlist: Playlist?, error: String?) {
            Toast.makeText(activity, error ?: activity.getString(R.string.music_track_changed), Toast.LENGTH_SHORT).show()
        }
    }
}
