package com.dalsaza.lite.utils

import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * Publishes a post for a screen; the screen hears of the result through its callback.
 */
object PostPublisher {
    interface PostPublisherCallback {
        fun onPublished()

        /** The post was not published; null when no API error tells why. */
        fun onError(ex: VKApiExecutionException?)
    }
}
