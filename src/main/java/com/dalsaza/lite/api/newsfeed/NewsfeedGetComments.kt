package com.dalsaza.lite.api.newsfeed

import com.dalsaza.lite.data.VKFromList
import com.vk.api.base.ApiRequest
import com.vk.dto.newsfeed.entries.NewsEntry
import org.json.JSONObject

/** A page of the posts the user commented on (the latest comment first), from the cursor startFrom. */
class NewsfeedGetComments(startFrom: String, count: Int) : ApiRequest<VKFromList<NewsEntry>>("newsfeed.getComments") {

    init {
        if (startFrom.isNotEmpty()) param("start_from", startFrom)
        param("count", count)
    }

    override fun parse(r: JSONObject): VKFromList<NewsEntry> = NewsfeedGet.read(r)
}
