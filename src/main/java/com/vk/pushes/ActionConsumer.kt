/*
 * Confirms the notification action from its intent whenever the observable emits, ignoring the
 * emitted Boolean.
 */
package com.vk.pushes

import android.content.Context
import android.content.Intent
import io.reactivex.functions.Consumer

/**
 * Call onConfirm
 */
class ActionConsumer(
    private val context: Context,
    private val intent: Intent
) : Consumer<Boolean> {
    override fun accept(value: Boolean) {
        NotificationActionsReceiver.onConfirm(context, intent, isAction = true)
    }
}
