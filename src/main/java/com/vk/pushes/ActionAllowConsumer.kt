/*
 * When the observable emits, calls Groups.update(true) and then confirms the notification action;
 * the emitted Boolean is ignored.
 */
package com.vk.pushes

import android.content.Context
import android.content.Intent
import com.dalsaza.lite.data.Groups
import io.reactivex.functions.Consumer

/**
 * Call onConfirm
 */
class ActionAllowConsumer(
    private val context: Context,
    private val intent: Intent
) : Consumer<Boolean> {
    override fun accept(value: Boolean) {
        Groups.update(true)
        NotificationActionsReceiver.onConfirm(context, intent, isAction = true)
    }
}
