package com.vk.newsfeed.c

import com.vk.analytics.eventtracking.VkTracker

import io.reactivex.functions.Consumer

/**
 * Logs a drafts-store error to analytics ("Can not remove posting draft").
 */
internal object RemoveDraftErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        VkTracker.logException(IllegalStateException("Can not remove posting draft", e))
    }
}
