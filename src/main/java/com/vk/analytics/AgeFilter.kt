package com.vk.analytics

import android.content.Context
import android.location.Location
import android.os.SystemClock
import io.reactivex.functions.Function

/**
 * Keeps a fresh last-known fix; for a stale one asks for the current fix in the time left of the
 * timeout, and fails when none comes.
 */
internal class AgeFilter(private val started: Long, private val context: Context, private val timeout: Long) : Function<Location, Location> {
    override fun apply(location: Location): Location {
        if (LocationInfo.isFresh(location)) return location
        val left = maxOf(1L, timeout - (SystemClock.elapsedRealtime() - started))
        return LocationInfo.getCurrentLocation(context, left) ?: throw IllegalStateException("no location fix")
    }
}
