package com.vk.catalog.video.api

import com.vk.api.base.ApiRequest
import com.vk.catalog.video.model.SectionVideo
import org.json.JSONObject

/**
 * One section of the video catalog by its id, with its blocks.
 */
class VideoGetCatalogSection(sectionId: String) : ApiRequest<SectionVideo>("video.getCatalogSection") {
    init {
        param("section_id", sectionId)
    }

    override fun parse(r: JSONObject): SectionVideo = SectionVideo(r.getJSONObject("response"))
}
