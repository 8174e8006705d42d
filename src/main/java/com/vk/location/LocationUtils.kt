package com.vk.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * The device's location: permission, whether it is on, and the last known fix.
 */
object LocationUtils {
    private val defaultLocation = Location("default")

    /** The location that stands for "none known". */
    @JvmStatic
    fun getDefaultLocation() = defaultLocation

    @JvmStatic
    fun isPermissionGranted(context: Context) =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** The newest last known fix of the enabled providers, or the default location. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getLocation(context: Context): Observable<Location> = Observable.fromCallable {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time } ?: defaultLocation
    }

    /** As [getLocation], failing when no answer comes within timeoutMs. */
    @JvmStatic
    fun getCurrentLocation(context: Context, timeoutMs: Long): Observable<Location> =
        getLocation(context).timeout(timeoutMs, TimeUnit.MILLISECONDS)
}
