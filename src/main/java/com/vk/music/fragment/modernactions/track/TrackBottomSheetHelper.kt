package com.vk.music.fragment.modernactions.track

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.dalsaza.lite.R
import com.vk.dto.music.MusicTrack
import com.vk.sharing.Sharing
import com.vk.sharing.action.Actions
import com.vk.sharing.attachment.Attachments

/**
 * The actions of one track, opened from its menu button: the track's title with its share action.
 * refer is the source of the list the track was opened from.
 */
class TrackBottomSheetHelper(private val refer: String, private val track: MusicTrack) {

    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(track.title)
            .setItems(arrayOf(activity.getString(R.string.share_button))) { _, _ ->
                Sharing.from(activity)
                    .setAttachments(Attachments.fromMusicTrack(track))
                    .setActions(Actions.forMusicTrack(track))
                    .show()
            }
            .show()
    }
}
