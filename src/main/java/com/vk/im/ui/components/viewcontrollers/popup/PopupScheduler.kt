package com.vk.im.ui.components.viewcontrollers.popup

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Posts the popups' show requests on the main thread, grouped by token; a delayed one waits a
 * moment so a quick answer shows no popup at all.
 */
class PopupScheduler {
    private val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable, token: Any, delayed: Boolean) {
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + if (delayed) DELAY_MS else 0L)
    }

    fun remove(token: Any) {
        handler.removeCallbacksAndMessages(token)
    }

    fun clear() {
        handler.removeCallbacksAndMessages(null)
    }

    private companion object {
        const val DELAY_MS = 300L
    }
}
