/*
 * Turns an optional help_hint object in JSON into an ActionHelpHint, or returns null when that key
 * is absent.
 */
package com.vk.dto.common.actions

import com.vk.dto.hints.Hint
import org.json.JSONObject

object ActionHelpHintParser {
    fun parse(json: JSONObject): ActionHelpHint? = if (json.has("help_hint")) {
        ActionHelpHint(Hint.parse(json.optJSONObject("help_hint"))!!)
    } else {
        null
    }
}
