package com.dalsaza.lite.api.execute

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Subscribes to an owner (a friend request to a user, joining a community) or unsubscribes; the
 * answer is 1 once subscribed, 0 once not.
 */
class SetSubscriptionStatus private constructor(ownerId: Int, subscribe: Boolean) :
        ApiRequest<Int>("execute.setSubscriptionStatus") {

    init {
        param("owner_id", ownerId)
        param("subscribe", if (subscribe) 1 else 0)
    }

    /** Where the subscription was made, e.g. a search's refer. */
    fun withRefer(refer: String?) = apply { if (refer != null) param("ref", refer) }

    fun withTrackCode(trackCode: String?) = apply { if (trackCode != null) param("track_code", trackCode) }

    override fun parse(r: JSONObject): Int = r.getInt("response")

    companion object {
        @JvmStatic
        fun create(ownerId: Int, subscribe: Boolean) = SetSubscriptionStatus(ownerId, subscribe)
    }
}
