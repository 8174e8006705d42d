package com.vk.webapp.helpers

import com.vk.api.base.ApiRequest
import io.reactivex.Observable
import org.json.JSONObject

/**
 * API methods that web pages (games, mini apps) call through the app.
 */
object WebAppApiHelper {
    /** The method's whole answer, as JSON text; an error answer fails with VKApiExecutionException. */
    fun callApiMethod(method: String, params: Map<String, String>): Observable<String> {
        val request = RawRequest(method)
        params.forEach { (key, value) -> request.param(key, value) }
        return request.toObservable()
    }

    private class RawRequest(method: String) : ApiRequest<String>(method) {
        override fun parse(r: JSONObject) = r.toString()
    }
}
