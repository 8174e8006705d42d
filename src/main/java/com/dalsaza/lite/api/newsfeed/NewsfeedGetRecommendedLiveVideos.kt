package com.dalsaza.lite.api.newsfeed

import com.dalsaza.lite.api.video.VideoGet
import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.api.base.ApiRequest
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Videos
import org.json.JSONObject

/**
 * A page of the live videos going on now (each with its owner's name), from the cursor startFrom,
 * near the given place when one is known; filters ({"stream_type": ...}) narrows them to one kind
 * of stream.
 */
class NewsfeedGetRecommendedLiveVideos(startFrom: String, streamType: String, lat: String?, lon: String?, filters: JSONObject?) :
    ApiRequest<NewsfeedGetRecommendedLiveVideos.Response>("newsfeed.getRecommendedLiveVideos") {

    class Response(val items: List<NewsEntry>, val nextFrom: String)

    init {
        if (startFrom.isNotEmpty()) param("start_from", startFrom)
        if (lat != null && lon != null) {
            param("latitude", lat)
            param("longitude", lon)
        }
        if (filters != null) param("filters", filters.toString())
    }

    override fun parse(json: JSONObject): Response {
        val r = json.getJSONObject("response")
        val items = r.getJSONArray("items")
        val owners = VideoGet.owners(r)
        return Response((0 until items.length()).map { Videos(VideoAttachment(VideoFile(items.getJSONObject(it)).withOwner(owners))) }, r.optString("next_from"))
    }
}
