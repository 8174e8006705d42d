/*
 * Ends a VideoFeedAdapter page request by clearing loading on either outcome. On success it passes
 * the page to the preloader, flagged true when list.total exceeds a() plus b() plus this page.
 */
package com.vk.profile.adapter.a

import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.common.VideoFile
import com.dalsaza.lite.data.VKList

class VideoLoadCallback(private val videoFeedAdapter: VideoFeedAdapter) : ApiCallback<VKList<VideoFile>> {

    override fun onSuccess(list: VKList<VideoFile>) {
        videoFeedAdapter.setLoading(false)
        val preloader = videoFeedAdapter.getPreloader()
        preloader.a(list, list.total > videoFeedAdapter.getPreloader().a().size + videoFeedAdapter.getPreloader().b().size + list.size)
    }

    override fun onError(error: VKApiExecutionException) {
        videoFeedAdapter.setLoading(false)
    }
}
