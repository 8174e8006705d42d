package com.vk.bridges

import android.content.Context

/**
 * Opens the share sheet for an item of the app.
 */
interface SharingBridge {
    fun share(context: Context, attach: Any?)
}
