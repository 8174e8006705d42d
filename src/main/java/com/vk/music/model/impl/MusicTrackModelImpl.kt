/*
 * Carries out the actions a track menu offers: download, add to or remove from the user's music or
 * a playlist, play next, and share. Each action first records its track, which getTrack returns
 * and saveState keeps across recreation. Adding and removing go through change. change sends an
 * AudioChange request, posts a TrackChangedEvent to Music on success and then tells every callback
 * the result, with an error message on failure. All requests are held in one CompositeDisposable,
 * so deactivate can drop them together.
 */
package com.vk.music.model.impl

import android.content.Context
import android.os.Bundle
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.db.SavedTracks
import com.dalsaza.lite.audio.http.a.CopyFileConverter
import com.dalsaza.lite.audio.http.a.DownloadThread
import com.dalsaza.lite.audio.player.Player
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.utils.L
import com.vk.api.audio.AudioChange
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.a.MusicStatsRefer
import com.vk.music.engine.ActiveModel
import com.vk.music.engine.Music
import com.vk.music.engine.MusicTrackModel
import com.vk.music.engine.events.TrackChangedEvent
import com.vk.sharing.Sharing
import com.vk.sharing.action.Actions
import com.vk.sharing.attachment.Attachments
import io.reactivex.disposables.CompositeDisposable

/** The app's model of the actions on one track. */
class MusicTrackModelImpl : MusicTrackModel, ActiveModel {
    private var track: MusicTrack? = null
    /**
     * An ordered set: a callback added twice is told once, in the order it was first added.
     */
    private val callbacks = LinkedHashSet<MusicTrackModel.Callback>()
    private val requests = CompositeDisposable()

    override fun getTrack() = track

    /** The file is copied from the player cache or downloaded; the track is saved once the whole file is there. */
    override fun download(musicTrack: MusicTrack, ctx: Context, refer: MusicStatsRefer) {
        track = musicTrack
        val saved = SavedTracks.get(ctx)
        // A track with no url is recorded but not downloaded; canDownload checks the same
        // condition.
        val url = musicTrack.url ?: return
        // When the player's cache can export the file to the saved location, the track is marked
        // saved at once, with no download.
        if (Player.exportCached(url, saved.fileOf(musicTrack))) {
            saved.save(musicTrack)
            return
        }
        // Otherwise a DownloadThread writes the url to the same file, and SaveWhenDone marks the
        // track saved only when the download is done.
        DownloadThread(ctx, url, saved.fileOf(musicTrack), CopyFileConverter(), SaveWhenDone(saved, musicTrack, refer)).start()
    }

    override fun canDownload(musicTrack: MusicTrack?) = musicTrack?.url != null

    /**
     * Both the saved record and the file must be present, so a record whose file is gone counts as
     * not downloaded.
     */
    override fun isDownloaded(musicTrack: MusicTrack) =
        SavedTracks.get(AppContextHolder.context).let { it.isSaved(musicTrack) && it.fileOf(musicTrack).exists() }

    /** Another owner's track (not a podcast episode) can be added to the user's music; the user's own can be removed. */
    override fun canAdd(musicTrack: MusicTrack?) = musicTrack != null && musicTrack.episode == null && !VKAccountManager.isCurrentUser(musicTrack.ownerId)

    override fun canRemove(musicTrack: MusicTrack?) = musicTrack != null && musicTrack.episode == null && VKAccountManager.isCurrentUser(musicTrack.ownerId)

    override fun isRecommendable(musicTrack: MusicTrack?) = musicTrack != null && musicTrack.episode == null

    override fun add(musicTrack: MusicTrack, refer: MusicStatsRefer) =
        change(AudioChange("audio.add", musicTrack, null), musicTrack, true, null)

    override fun remove(musicTrack: MusicTrack, ctx: Context, refer: MusicStatsRefer) =
        change(AudioChange("audio.delete", musicTrack, null), musicTrack, false, null)

    override fun addToPlaylist(musicTrack: MusicTrack, playlist: Playlist?, refer: MusicStatsRefer) {
        // With no playlist, no request is sent and no callback is told.
        playlist ?: return
        change(AudioChange("audio.addToPlaylist", musicTrack, playlist), musicTrack, true, playlist)
    }

    override fun removeFromPlaylist(musicTrack: MusicTrack, playlist: Playlist?) {
        playlist ?: return
        change(AudioChange("audio.removeFromPlaylist", musicTrack, playlist), musicTrack, false, playlist)
    }

    private fun change(request: AudioChange, musicTrack: MusicTrack, added: Boolean, playlist: Playlist?) {
        track = musicTrack
        // On failure, the callbacks get the exception's message, or its toString when it has none,
        // and no event is posted.
        requests.add(request.toUiObservable().subscribe({
            Music.post(TrackChangedEvent(musicTrack, added, playlist))
            // Callbacks hear success with a null error, after the event is posted. They iterate a
            // copy, so a callback may remove itself.
            callbacks.toList().forEach { it.onTrackChanged(this, musicTrack, added, playlist, null) }
        }, { e ->
            callbacks.toList().forEach { it.onTrackChanged(this, musicTrack, added, playlist, e.message ?: e.toString()) }
        }))
    }

    override fun playNext(musicTrack: MusicTrack, refer: MusicStatsRefer) {
        track = musicTrack
        val current = AudioFacade.getCurrentTrack()
        // With nothing playing, the track starts alone as a new list.
        if (current == null) {
            AudioFacade.playList(listOf(musicTrack), 0, refer, false)
            return
        }
        val list = ArrayList(AudioFacade.getActualTrackList().map { it.track })
        // Finds the current track by owner and id. If it is not in the list, indexOfFirst gives
        // -1, so the track is inserted at index 0.
        val at = list.indexOfFirst { it.ownerId == current.ownerId && it.id == current.id }
        // For example, current at index 2 puts musicTrack at index 3, right after it.
        list.add(at + 1, musicTrack)
        AudioFacade.updateTrackList(AppContextHolder.context, list)
    }

    override fun share(musicTrack: MusicTrack) {
        track = musicTrack
        Sharing.from(AppContextHolder.context)
            .setAttachments(Attachments.fromMusicTrack(musicTrack))
            .setActions(Actions.forMusicTrack(musicTrack))
            .show()
    }

    override fun addCallback(callback: MusicTrackModel.Callback) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: MusicTrackModel.Callback) {
        callbacks.remove(callback)
    }

    override fun activate() {}

    /** Drops the requests still running. */
    override fun deactivate() = requests.clear()

    /**
     * Only the last track is kept; callbacks and running requests are not.
     */
    override fun saveState() = Bundle().apply { putParcelable("track", track) }

    override fun restoreState(bundle: Bundle) {
        track = bundle.getParcelable("track")
    }

    /**
     * Follows one download and ignores its progress.
     */
    private class SaveWhenDone(private val saved: SavedTracks, private val track: MusicTrack, private val refer: MusicStatsRefer) : DownloadThread.Listener {
        override fun onProgress(downloaded: Long, total: Long) {}

        override fun onDone(notModified: Boolean, lastModified: Long) {
            saved.save(track)
        }

        override fun onFailed(error: Exception?) {
            // A failed download leaves the track unsaved.
            L.w("download failed", refer.source, error)
        }
    }
}
