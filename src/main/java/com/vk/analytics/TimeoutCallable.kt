/*
 * Fallback source for the location timeout: logs a sampled timeout event, then returns null.
 */
package com.vk.analytics

import android.location.Location
import java.util.concurrent.Callable

internal class TimeoutCallable : Callable<Location?> {
    override fun call(): Location? {
        LocationInfo.reportTimeout()
        return null
    }

    companion object{
        /**
         * A single shared instance, since the callable holds no state.
         */
        val instance = TimeoutCallable()
    }
}
