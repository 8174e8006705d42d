/*
 * Passes a failed action's error, together with its context and intent, to
 * NotificationActionsReceiver.onFail.
 */
package com.vk.pushes

import android.content.Context
import android.content.Intent
import io.reactivex.functions.Consumer

/**
 * Call onFail
 */
class ErrorConsumer(
    private val context: Context,
    private val intent: Intent
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        NotificationActionsReceiver.onFail(context, intent, throwable)
    }
}
