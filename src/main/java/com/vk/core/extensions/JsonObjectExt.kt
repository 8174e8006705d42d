package com.vk.core.extensions

import org.json.JSONObject

/** The string under [name], or [default] when the key is missing or null. */
fun JSONObject.getStringOrDefault(name: String, default: String): String =
    if (isNull(name)) default else getString(name)
