package com.vk.newsfeed.posting

import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.core.util.ToastUtils

/**
 * Handles the answer to the post being sent: a post id closes the screen as sent; an error is shown
 * and the screen stays open to send again.
 */
class PostResponseHelper(private val presenter: PostingScreenPresenter) {

    fun onSuccess(postId: Int) {
        ToastUtils.showToast(R.string.posting_sent)
        presenter.onPosted(postId)
    }

    fun onError(throwable: Throwable) {
        ToastUtils.showToast(if (throwable is VKApiException) throwable.localizedMessage else throwable.toString())
        presenter.onPostFailed()
    }
}
