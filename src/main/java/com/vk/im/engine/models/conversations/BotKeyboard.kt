package com.vk.im.engine.models.conversations

import org.json.JSONArray
import org.json.JSONObject

/** A button of a bot's keyboard. */
data class BotButton(val label: String, val payload: String)

/** A bot's keyboard: its buttons laid out in columnCount columns. */
data class BotKeyboard(val columnCount: Int, val buttons: List<BotButton>)

/**
 * The keyboard of the API ({"buttons": rows of {"action": {"label", "payload"}}}): as many columns
 * as its longest row.
 */
fun parseBotKeyboard(jo: JSONObject): BotKeyboard {
    val rows = jo.getJSONArray("buttons")
    val buttons = ArrayList<BotButton>()
    var columns = 1
    for (i in 0 until rows.length()) {
        val row = rows.getJSONArray(i)
        columns = maxOf(columns, row.length())
        for (j in 0 until row.length()) {
            val action = row.getJSONObject(j).getJSONObject("action")
            buttons.add(BotButton(action.optString("label"), action.optString("payload")))
        }
    }
    return BotKeyboard(columns, buttons)
}

/** The keyboard in the API's form, one row of columnCount buttons after another. */
fun BotKeyboard.toJson(): JSONObject {
    val rows = JSONArray()
    buttons.chunked(columnCount).forEach { row ->
        rows.put(JSONArray(row.map { JSONObject().put("action", JSONObject().put("label", it.label).put("payload", it.payload)) }))
    }
    return JSONObject().put("buttons", rows)
}

/** The keyboard shown before a bot sends one: no buttons. */
fun defaultBotKeyboard() = BotKeyboard(1, emptyList())
