/*
 * Sends an in-process broadcast with action "draft" and extra type "draftRemoved" so listeners in
 * the app learn that a draft was deleted.
 */
package com.vk.newsfeed.c

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.vk.core.util.AppContextHolder

import io.reactivex.functions.Consumer

/**
 * Кидаем локальный эвент о том, что черновик удалён
 */
internal object DraftRemovedConsumer : Consumer<Boolean> {
    /**
     * The success flag is not read, so every emission sends the same broadcast.
     */
    override fun accept(success: Boolean) {
        val intent = Intent("draft")
                .putExtra("type", "draftRemoved")
        LocalBroadcastManager.getInstance(AppContextHolder.context)
                .sendBroadcast(intent)
    }
}
