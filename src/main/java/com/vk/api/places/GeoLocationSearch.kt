/*
 * Builds a places.search request from coordinates, radius, offset, an optional count and an
 * optional query, and parses the paged reply into GeoLocation items. Any exception during parsing
 * gives an empty list with total 0.
 */
package com.vk.api.places

import com.vk.api.base.ApiRequest
import com.vk.core.common.VkPaginationList
import com.vk.core.common.VkPaginationList1.parseList
import com.vk.dto.common.GeoLocation
import com.vk.dto.common.fromJson
import org.json.JSONObject

/**
 * places.search
 */
class GeoLocationSearch(latitude: Double,
        longitude: Double,
        radius: Int,
        query: String,
        offset: Int,
        count: Int) : ApiRequest<VkPaginationList<GeoLocation>>("places.search") {

    init {
        param("latitude", latitude.toString())
        param("longitude", longitude.toString())
        param("radius", radius)
        param("offset", offset)
        // A count of zero or less leaves the count parameter out entirely.
        if (count > 0) {
            param("count", count)
        }
        // An empty query is not sent as q.
        if (query.isNotEmpty()) {
            param("q", query)
        }
    }

    override fun parse(r: JSONObject): VkPaginationList<GeoLocation> {
        try {
            return parseList(r.optJSONObject("response")) { json -> GeoLocation.fromJson(json) }
        } catch (e: Exception) {
            return VkPaginationList(ArrayList(), 0, false)
        }

    }
}
