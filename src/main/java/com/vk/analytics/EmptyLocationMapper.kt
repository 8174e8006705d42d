package com.vk.analytics

import io.reactivex.functions.Function
import org.json.JSONObject

/**
 * A failed or timed-out location request gives the "no fix" reason.
 */
internal class EmptyLocationMapper : Function<Throwable, JSONObject> {
    override fun apply(error: Throwable): JSONObject = LocationInfo.noDataJson("2")

    companion object {
        val instance = EmptyLocationMapper()
    }
}
