/*
 * Builds the JSON error answers given to web pages.
 */
package com.vk.webapp.helpers

import com.vk.api.sdk.exceptions.VKApiExecutionException
import org.json.JSONObject

/**
 * The error answers a page gets: a client error by its code, or the API's error.
 */
object VkAppsErrors {

    /**
     * errorCode is the text the page sees in error_data.
     */
    enum class Client(val errorCode: String) {
        UNKNOWN_ERROR("unknown_error"),
        MISSING_PARAMS("missing_params"),
        INVALID_PARAMS("invalid_params"),
        USER_DENIED("user_denied");

        /**
         * For example, USER_DENIED with request id r1 gives
         * {"error_type":"client_error","error_data":{"error_code":"user_denied"},"request_id":"r1"}.
         */
        fun buildJson(requestId: String?): JSONObject =
            build("client_error", JSONObject().put("error_code", errorCode), requestId)
    }

    @JvmStatic
    fun fromThrowable(e: Throwable, requestId: String?): JSONObject = if (e is VKApiExecutionException) {
        // The API's own error is passed on as api_error with its code and message, while any other
        // throwable becomes unknown_error.
        build("api_error", JSONObject().put("error_code", e.o()).put("error_msg", e.message), requestId)
    } else {
        Client.UNKNOWN_ERROR.buildJson(requestId)
    }

    private fun build(type: String, data: JSONObject, requestId: String?): JSONObject {
        val json = JSONObject().put("error_type", type).put("error_data", data)
        // A null or blank request id is left out of the answer.
        if (!requestId.isNullOrBlank()) {
            json.put("request_id", requestId)
        }
        return json
    }
}
