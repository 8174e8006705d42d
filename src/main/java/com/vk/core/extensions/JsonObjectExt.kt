package com.vk.core.extensions

import org.json.JSONObject

/** The string under [name], or [default] when the key is missing or null. */
fun JSONObject.getStringOrDefault(name: String, default: String): String =
    if (isNull(name)) default else getString(name)

/** The same, for callers that name the holder. */
object JsonObjectExt {
    @JvmStatic
    fun getStringOrDefault(jo: JSONObject, name: String, default: String) = jo.getStringOrDefault(name, default)

    @JvmStatic
    fun optString(jo: JSONObject, name: String, default: String): String = jo.optString(name, default)
}
