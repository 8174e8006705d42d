package com.vk.location

import android.location.Location

object LocationExt {
    /** Whether the fix was taken no longer than maxAgeMillis ago. */
    @JvmStatic
    fun isLocationNoOlderThan(location: Location, maxAgeMillis: Long) =
        System.currentTimeMillis() - location.time <= maxAgeMillis
}
