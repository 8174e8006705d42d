/*
 * Receives the result of a recommendations request for MusicTrackBottomSheetModel1; success and
 * error both clear the model's recommendationsRequest.
 */
package com.vk.music.fragment.modernactions.track

import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack
import com.vk.music.a.MusicStatsRefer

/** Plays the recommended tracks from the first; either way the model may ask again. */
class RecommendationsCallback(private val model: MusicTrackBottomSheetModel1, private val refer: MusicStatsRefer) :
    ApiCallback<VKList<MusicTrack>> {

    override fun onSuccess(result: VKList<MusicTrack>) {
        model.recommendationsRequest = null
        // An empty result plays nothing; otherwise the whole list plays, starting at its first
        // track.
        if (result.isNotEmpty()) model.playerModel.play(result[0], result, refer)
    }

    override fun onError(error: VKApiExecutionException) {
        // The error is dropped without any message to the user.
        model.recommendationsRequest = null
    }
}
