/*
 * Ignores the received value and posts the stored entries, which may be null, to
 * NotificationCenter under event 1207.
 */
package com.vk.fave

import com.vk.attachpicker.events.NotificationCenter
import io.reactivex.functions.Consumer

internal class NotifyListConsumer(private val entries: List<*>?) : Consumer<Boolean> {

    override fun accept(t: Boolean?) =
            NotificationCenter.getInstance().post(1207, entries)
}
