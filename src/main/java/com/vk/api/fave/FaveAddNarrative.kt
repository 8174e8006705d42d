/*
 * Asks for a narrative, given by owner id and narrative id, to be added to favourites, and reports
 * success when the reply's response equals 1.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.dto.narratives.Narrative

import org.json.JSONObject

class FaveAddNarrative(ownerId: Int, narrativeId: Int) : ApiRequest<Boolean>("fave.addNarrative") {

    constructor(narrative: Narrative) : this(narrative.ownerId, narrative.id)

    init {
        param("owner_id", ownerId)
        param("narrative_id", narrativeId)
    }

    override fun parse(obj: JSONObject): Boolean {
        return obj.getInt("response") == 1
    }
}
