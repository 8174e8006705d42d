package com.vk.im.engine.models.dialogs

import org.json.JSONObject

/** The bar the server puts over a dialog's chat: its name (which hiding names) and its text. */
data class DialogBar(val name: String, val text: String) {

    fun toJson(): JSONObject = JSONObject().put("name", name).put("text", text)

    companion object {
        @JvmStatic
        fun parse(jo: JSONObject) = DialogBar(jo.optString("name"), jo.optString("text"))
    }
}
