package com.vk.newsfeed.c

import com.vk.analytics.eventtracking.VkTracker

import io.reactivex.functions.Consumer

/**
 * Logs a drafts-store error to analytics ("Can not save posting draft").
 */
internal object DraftSavedLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        VkTracker.logException(IllegalStateException("Can not save posting draft", e))
    }
}
