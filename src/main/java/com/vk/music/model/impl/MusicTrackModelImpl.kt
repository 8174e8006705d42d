package com.vk.music.model.impl

import android.content.Context
import com.dalsaza.lite.audio.db.SavedTracks
import com.dalsaza.lite.audio.http.a.CopyFileConverter
import com.dalsaza.lite.audio.http.a.DownloadThread
import com.dalsaza.lite.audio.player.Player
import com.dalsaza.lite.utils.L
import com.vk.dto.music.MusicTrack
import com.vk.music.a.MusicStatsRefer
import com.vk.music.engine.MusicTrackModel

/** The app's model of the actions on one track. */
class MusicTrackModelImpl : MusicTrackModel {

    /** The file is copied from the player cache or downloaded; the track is saved once the whole file is there. */
    override fun download(musicTrack: MusicTrack, ctx: Context, refer: MusicStatsRefer) {
        val saved = SavedTracks.get(ctx)
        val url = musicTrack.url ?: return
        if (Player.exportCached(url, saved.fileOf(musicTrack))) {
            saved.save(musicTrack)
            return
        }
        DownloadThread(ctx, url, saved.fileOf(musicTrack), CopyFileConverter(), SaveWhenDone(saved, musicTrack, refer)).start()
    }

    override fun canDownload(musicTrack: MusicTrack?) = musicTrack?.url != null

    override fun isDownloaded(musicTrack: MusicTrack) =
        SavedTracks.get(com.vk.core.util.AppContextHolder.context).let { it.isSaved(musicTrack) && it.fileOf(musicTrack).exists() }

    private class SaveWhenDone(private val saved: SavedTracks, private val track: MusicTrack, private val refer: MusicStatsRefer) : DownloadThread.Listener {
        override fun onProgress(downloaded: Long, total: Long) {}

        override fun onDone(notModified: Boolean, lastModified: Long) {
            saved.save(track)
        }

        override fun onFailed(error: Exception?) {
            L.w("download failed", refer.source, error)
        }
    }
}
