/*
 * Sends fave.markSeen with no parameters and returns true when the reply's response equals 1.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest

import org.json.JSONObject

class FaveMarkSeen : ApiRequest<Boolean>("fave.markSeen"){

    override fun parse(obj: JSONObject): Boolean {
        return obj.getInt("response") == 1
    }
}
