package com.dalsaza.lite.api.newsfeed

import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiRequest
import com.vk.dto.discover.search.SearchNewsTrend
import com.vk.dto.newsfeed.entries.NewsEntry
import org.json.JSONObject

/** A page of the posts whose text holds the query, from the cursor startFrom; an empty query gives the trends. */
class NewsfeedSearch(query: String, startFrom: String?, count: Int) : ApiRequest<NewsfeedSearch.List<NewsEntry>>("newsfeed.search") {

    init {
        param("q", query)
        if (startFrom != null) param("start_from", startFrom)
        param("count", count)
    }

    override fun parse(r: JSONObject) = List<NewsEntry>().also { page ->
        page.addAll(NewsfeedGet.read(r).also { page.nextFrom = it.nextFrom })
        r.getJSONObject("response").optJSONArray("trends")?.let { t ->
            page.trends = Array(t.length()) { SearchNewsTrend(t.getString(it)) }
        }
    }

    /** A page of the results, with the trends (null but for an empty query). */
    class List<T> : VKList<T>() {
        var trends: Array<SearchNewsTrend>? = null
    }
}
