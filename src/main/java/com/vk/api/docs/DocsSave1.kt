/*
 * Sends an uploaded file reference to docs.save and parses the saved object with the supplied
 * parser. The response names its type under "type", and the object stored under that key is what
 * gets parsed. Any exception on that path yields null.
 */
package com.vk.api.docs

import com.vk.api.base.ApiRequest
import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject

/**
 * Saves a document.
 */
class DocsSave1<T : DocsSave4> private constructor(file: String, private val parser: JsonParser<T>) : ApiRequest<T>("docs.save") {

    init {
        param("file", file)
    }

    companion object {
        /** Saves the file an upload server answered with. */
        fun create(file: String) = DocsSave1(file, DocsSaveResult.PARSER)
    }

    override fun parse(r: JSONObject): T? {
        return try {
            val response = r.getJSONObject("response")
            val doc = response.getJSONObject(response.getString("type"))
            parser.parse(doc)
        } catch (ignored: Exception) {
            null
        }
    }
}
