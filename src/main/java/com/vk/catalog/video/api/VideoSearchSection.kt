package com.vk.catalog.video.api

import com.vk.api.base.ApiRequest
import com.vk.catalog.video.model.SectionVideo
import org.json.JSONObject

/**
 * The videos found by a query (video.search), a page from startFrom (an offset), as a section of
 * one block; its next_from is the next page's offset while videos are left.
 */
class VideoSearchSection(query: String, startFrom: String?) : ApiRequest<SectionVideo>("video.search") {
    private val offset = startFrom?.toIntOrNull() ?: 0

    init {
        param("q", query)
        param("offset", offset)
        param("count", COUNT)
    }

    override fun parse(r: JSONObject): SectionVideo {
        val response = r.getJSONObject("response")
        val items = response.getJSONArray("items")
        val total = response.optInt("count")
        val next = offset + items.length()
        val block = JSONObject().put("id", "search").put("type", "videos").put("layout", "list")
            .put("items", items).put("offset", next - 1)
        val section = JSONObject().put("id", "search").put("name", "").put("total_count", total)
            .put("blocks", org.json.JSONArray().put(block))
        if (next < total && items.length() > 0) section.put("next_from", next.toString())
        return SectionVideo(section)
    }

    private companion object {
        const val COUNT = 20
    }
}
