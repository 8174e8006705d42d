/*
 * Sends fave.getPages with the paging values and reads each item through FavePageParser into a
 * PagesGetResult, with the server's count, or 0 when it is absent.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FavePageParser
import com.vk.fave.entities.PagesGetResult
import org.json.JSONObject

/** A page of the users and communities the user faved. */
class FaveGetPages(offset: Int, count: Int) : ApiRequest<PagesGetResult>("fave.getPages") {

    init {
        param("offset", offset)
        param("count", count)
    }

    override fun parse(r: JSONObject): PagesGetResult {
        val response = r.getJSONObject("response")
        // The items array must be present, or parse throws.
        val items = response.getJSONArray("items")
        return PagesGetResult(List(items.length()) { FavePageParser.parse(items.getJSONObject(it)) }, response.optInt("count"))
    }
}
