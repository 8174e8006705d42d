package com.vk.webapp

import org.json.JSONObject

/**
 * What a web-app page is answered through: each message is handed to the page's script.
 */
interface AndroidBridge {
    fun sendJson(json: JSONObject)
}

/**
 * Hands the page an event: its name and its data (see [VkUiFragment.buildEvent]).
 */
fun AndroidBridge.sendWebViewString(name: String, data: JSONObject) = sendJson(VkUiFragment.buildEvent(name, data))
