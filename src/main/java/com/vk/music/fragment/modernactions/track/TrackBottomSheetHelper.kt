package com.vk.music.fragment.modernactions.track

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.dalsaza.lite.R
import com.vk.dto.music.MusicTrack
import com.vk.music.a.MusicStatsRefer
import com.vk.music.model.impl.MusicTrackModelImpl
import com.vk.sharing.Sharing
import com.vk.sharing.action.Actions
import com.vk.sharing.attachment.Attachments

/**
 * The actions of one track, opened from its menu button: the track's title with its share and
 * download actions.
 * refer is the source of the list the track was opened from.
 */
class TrackBottomSheetHelper(private val refer: String, private val track: MusicTrack) {

    private val model = MusicTrackModelImpl()

    fun show(activity: Activity) {
        val items = arrayListOf(activity.getString(R.string.share_button))
        // A track with a file gets "Download", or "Downloaded" once it is saved on the device.
        if (model.canDownload(track)) {
            items.add(activity.getString(if (model.isDownloaded(track)) R.string.music_downloaded else R.string.music_download))
        }
        AlertDialog.Builder(activity)
            .setTitle(track.title)
            .setItems(items.toTypedArray()) { _, which ->
                if (which == 0) {
                    Sharing.from(activity)
                        .setAttachments(Attachments.fromMusicTrack(track))
                        .setActions(Actions.forMusicTrack(track))
                        .show()
                } else if (!model.isDownloaded(track)) {
                    model.download(track, activity, object : MusicStatsRefer {
                        override val source = refer
                    })
                }
            }
            .show()
    }
}
