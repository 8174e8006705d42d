package com.vk.core.util

import android.content.Context
import java.util.UUID

/**
 * This install's device id, which the server keeps device-bound settings (such as the push
 * notification settings) under: made once, then kept in the app's preferences.
 */
object DeviceIdProvider {
    private const val PREFS = "device_id"

    @Synchronized
    fun getDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(PREFS, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(PREFS, it).apply()
        }
    }
}
