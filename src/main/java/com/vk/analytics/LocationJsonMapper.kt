/*
 * Adapts buildLocationJson to an RxJava Function, so a location stream maps each Location to JSON
 * using the held context.
 */
package com.vk.analytics

import android.content.Context
import android.location.Location
import io.reactivex.functions.Function
import org.json.JSONObject

internal class LocationJsonMapper(private val context: Context) : Function<Location, JSONObject> {
    override fun apply(location: Location): JSONObject {
        return LocationInfo.buildLocationJson(context, location)
    }
}
