/*
 * Sends stream errors to the posting presenter's response helper.
 */
package com.vk.newsfeed.posting

import io.reactivex.functions.Consumer

internal class ErrorConsumer(private val presenter: PostingPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        presenter.postResponseHelper.onError(throwable)
    }
}
