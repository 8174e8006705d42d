/*
 * Rx error handler that shows the localized message of VK API errors as a toast.
 */
package com.vk.identity.fragments

import com.vk.api.sdk.exceptions.VKApiException
import com.vk.core.util.ToastUtils
import io.reactivex.functions.Consumer

object ToastErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // Any other throwable is dropped without a message.
        if (e is VKApiException) {
            ToastUtils.showToast(e.localizedMessage)
        }
    }

}
