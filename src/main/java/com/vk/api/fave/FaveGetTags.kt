/*
 * Sends fave.getTags with no parameters and turns each entry of the answer's items array into a
 * FaveTag, in the server's order.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveTag
import org.json.JSONObject

/** The user's bookmark tags. */
class FaveGetTags : ApiRequest<List<FaveTag>>("fave.getTags") {

    override fun parse(r: JSONObject): List<FaveTag> {
        val items = r.getJSONObject("response").getJSONArray("items")
        return List(items.length()) { FaveTag.parse(items.getJSONObject(it)) }
    }
}
