package com.vk.newsfeed.c

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.vk.core.util.AppContextHolder

import io.reactivex.functions.Consumer

/**
 * After a draft is saved: when it is a new draft, the local event "draft" of type "draftAdded" goes
 * out with its id.
 */
internal class DraftSaveConsumer(private val isNew: Boolean) : Consumer<Long> {
    override fun accept(draftId: Long) {
        if (!isNew) return
        val intent = Intent("draft")
                .putExtra("type", "draftAdded")
                .putExtra("id", draftId)
        LocalBroadcastManager.getInstance(AppContextHolder.context).sendBroadcast(intent)
    }
}
