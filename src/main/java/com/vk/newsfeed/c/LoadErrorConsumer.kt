package com.vk.newsfeed.c

import com.vk.analytics.eventtracking.VkTracker

import io.reactivex.functions.Consumer

/**
 * Логируем ошибку загрузки в аналитику, если возникла.
 */
internal object LoadErrorConsumer : Consumer<Throwable> {

    /**
     * Wrapping the cause keeps the original stack trace inside the logged exception.
     */
    override fun accept(e: Throwable) {
        VkTracker.logException(IllegalArgumentException("Can not load posting draft", e))
    }
}
