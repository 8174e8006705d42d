package com.vk.core.network

import android.webkit.CookieSyncManager
import com.vk.core.util.ThreadUtils

// Flushes web view cookies before passing the action on
internal class NetworkSyncRunnable(private val action: Runnable) : Runnable {
    override fun run() {
        CookieSyncManager.getInstance().sync()
        // The action only runs after sync() has returned.
        ThreadUtils.post(action)
    }
}
