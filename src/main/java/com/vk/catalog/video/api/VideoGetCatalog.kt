package com.vk.catalog.video.api

import com.vk.api.base.ApiRequest
import com.vk.catalog.video.model.SectionVideo
import org.json.JSONObject

/**
 * The video catalog: its sections, each with its blocks of videos and albums.
 */
class VideoGetCatalog : ApiRequest<List<SectionVideo>>("video.getCatalog") {
    override fun parse(r: JSONObject): List<SectionVideo> {
        val items = r.getJSONObject("response").getJSONArray("items")
        return (0 until items.length()).map { SectionVideo(items.getJSONObject(it)) }
    }
}
