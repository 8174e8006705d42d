/*
 * Reads a push's confirmation hash and confirm value from the context that is parsed out of the
 * raw data map.
 */
package com.vk.pushes.messages

import com.vk.pushes.messages.base.SimpleNotification

class Confirmation(data: Map<String, String>) : SimpleNotification.Payload(data) {
    val confirmHash: String
    val confirm: String?

    init {
        val context = parseContext(data)
        confirmHash = context.optString("confirm_hash")
        confirm = context.optString("confirm")
    }
}
