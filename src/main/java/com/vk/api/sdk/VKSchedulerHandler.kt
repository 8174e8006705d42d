/*
 * Function object that makes a new main-looper Handler on each call.
 */
package com.vk.api.sdk

import android.os.Handler
import android.os.Looper

internal object VKSchedulerHandler : () -> Handler {
    override fun invoke() = createHandler()
    fun createHandler() = Handler(Looper.getMainLooper())
}
