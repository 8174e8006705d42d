/*
 * Gathers device location, cell and Wi-Fi details into JSON for analytics, and logs a sample of
 * location timeouts. getLastKnownLocation is the main path: missing permission or disabled
 * location gives a no_data_reason JSON at once, otherwise a location stream with a timeout
 * fallback runs through AgeFilter and LocationJsonMapper, which calls back into buildLocationJson.
 * TimeoutCallable calls reportTimeout, which logs at a rate read from AnalyticsPreferences.
 * getCurrentLocation is a separate path that blocks its caller while it waits for one network fix.
 */
package com.vk.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import com.vk.analytics.eventtracking.Event
import com.vk.analytics.eventtracking.VkTracker
import com.vk.core.c.VkExecutors
import com.vk.location.LocationExt
import com.vk.location.LocationUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

object LocationInfo {
    private val maxAgeMillis = TimeUnit.MINUTES.toMillis(5)
    /**
     * 300000 ms minus 10000 ms gives 290000 ms.
     */
    val minAgeMillis = maxAgeMillis - TimeUnit.SECONDS.toMillis(10)
    private val random = Random()


    internal fun reportTimeout() {
        if (!shouldReport()) return
        // Reached through TimeoutCallable when the location stream times out; shouldReport lets
        // only a sample of these through.
        VkTracker.trackEvent(Event.builder().name("ERROR.LOCATION.REQUEST_TIMEOUT").build())
    }


    private fun formatCoordinate(c: Double): String {
        // Keeps four fractional digits by truncation, e.g. 55.75581 → "55.7558", -0.5 → "-0.5000".
        return java.math.BigDecimal(c.toString()).setScale(4, java.math.RoundingMode.DOWN).toPlainString()
    }

    internal fun buildLocationJson(context: Context, loc: Location): JSONObject {
        val data = JSONObject()
        data.put("lat", formatCoordinate(loc.latitude))
        data.put("lon", formatCoordinate(loc.longitude))
        // Integer division turns milliseconds into whole seconds, e.g. 1500 ms gives "1".
        data.put("ts", (loc.time / 1000).toString())
        data.put("accuracy", loc.accuracy)
        // Cell and Wi-Fi keys are added only when the device yields them, so readers must treat
        // them as optional.
        putCellInfo(context, data)
        putWifiInfo(context, data)
        return data
    }


    /**
     * Returns the last known location as JSON, or a JSON with the reason why there is no data.
     */
    fun getLastKnownLocation(context: Context, timeout: Long = 200): Observable<JSONObject> {
        return when {
            // no permission
            !LocationUtils.isPermissionGranted(context) -> Observable.just(noDataJson("3"))
            // no access to geolocation
            !LocationUtils.isLocationEnabled(context) -> Observable.just(noDataJson("1"))
            else -> {
                // Read when this method is called, not when the stream is subscribed, and passed
                // to AgeFilter together with the timeout.
                val started = SystemClock.elapsedRealtime()

                // In RxJava 2 a null from the timeout callable becomes an error, so a timeout also
                // ends in onErrorReturn's fallback; work runs on the computation scheduler and
                // results arrive on the main thread.
                LocationUtils.getLocation(context)
                    .timeout(timeout, TimeUnit.MILLISECONDS, Observable.fromCallable(TimeoutCallable.instance))
                    .map(AgeFilter(started, context, timeout))
                    .map(LocationJsonMapper(context))
                    .onErrorReturn(EmptyLocationMapper.instance)
                    .subscribeOn(VkExecutors.computationScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    internal fun noDataJson(reason: String): JSONObject {
        val json = JSONObject()
        json.put("no_data_reason", reason)
        return json
    }


    @SuppressLint("MissingPermission")
    private fun putCellInfo(context: Context, data: JSONObject) {
        try {
            val cellLocation = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).cellLocation

            // A null location or another subclass matches neither branch and adds nothing.
            if (cellLocation is GsmCellLocation) {
                val cid = cellLocation.cid
                // Negative ids mean the network gave none, so both keys are left out together.
                if (cid >= 0) {
                    data.put("cell_id", cid)
                    data.put("cell_type", "gsm")
                }
            } else if (cellLocation is CdmaCellLocation) {
                val cid = cellLocation.baseStationId
                if (cid >= 0) {
                    data.put("cell_id", cid)
                    data.put("cell_type", "cdma")
                }
            }
        } catch (ignored: Throwable) {
        }

    }

    @SuppressLint("MissingPermission")
    private fun putWifiInfo(context: Context, data: JSONObject) {
        try {
            val wm =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            val info = wm.connectionInfo

            // If reading the connection info throws, the catch below keeps whichever keys were
            // already put.
            data.put("wifi_ssid", info.ssid)
            data.put("wifi_bssid", info.bssid)
        } catch (ignored: Throwable) {
        }

    }

    @SuppressLint("MissingPermission")
    fun getCurrentLocation(context: Context, timeout: Long): Location? {
        return try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val locationRef = AtomicReference<Location>()
            val lock = Object()
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // Stored before notify so the waiting thread finds the fix as soon as it
                    // wakes.
                    locationRef.set(location)

                    synchronized(lock) {
                        lock.notify()
                    }
                }

                override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

                override fun onProviderEnabled(provider: String) {}

                override fun onProviderDisabled(provider: String) {}
            }
            // Callbacks arrive on the looper thread, not the caller's, which is why the result is
            // passed through an AtomicReference and a lock.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, VkExecutors.looperThread.looper)
            try {
                synchronized(lock) {
                    // Blocks for at most timeout ms; per Object.wait, 0 means no limit and a
                    // negative value throws, which the outer catch turns into null.
                    lock.wait(timeout)
                }
            } finally {
                // In finally so the listener is removed even when the wait is interrupted.
                locationManager.removeUpdates(listener)
            }
            // The reference is read after waiting, so a fix that arrived before the wait began is
            // still returned once the timeout passes; no fix gives null.
            locationRef.get()
        } catch (ignored: Throwable) {
            null
        }
    }

    internal fun isFresh(location: Location): Boolean {
        // A fix counts only if it is at most five minutes old, is not the default location, and
        // has nonzero latitude, longitude and time.
        return LocationExt.isLocationNoOlderThan(location, maxAgeMillis)
                && location != LocationUtils.getDefaultLocation()
                && 0.0 != location.latitude
                && 0.0 != location.longitude
                && 0L != location.time
    }


    /**
     * Determines, if we should report this request or not.
     * Only one in <N> requests gets reported
     */
    private fun shouldReport() = random.nextInt(getLogFrequency()) == 0

    /**
     * The setting is stored as a string; a missing or unparsable value gives 1, and maxOf keeps it
     * at least 1 because nextInt needs a positive bound, so "10" logs about one timeout in ten.
     */
    private fun getLogFrequency(): Int = maxOf(1, AnalyticsPreferences.getInt("config_fabric_non_fatal_log_frequency", 1))
}
