/*
 * Holds one named flag with an optional string value and keeps it as a small JSON object in the
 * "toggles" preference group under its key. fromJson and toJSONObject convert between object and
 * JSON. save writes the current state, and load copies stored state into this object.
 */
package com.vk.toggle

import android.text.TextUtils
import com.vk.core.preference.Preference
import com.dalsaza.lite.utils.L
import org.json.JSONObject

open class FeatureToggle(private val key: String, isEnabled: Boolean = false, value: String? = null) {
    var isEnabled: Boolean = isEnabled
        private set
    var value: String? = value
        private set

    companion object {
        fun fromJson(key: String, json: JSONObject): FeatureToggle {
            // A missing "enabled" field counts as on, so a stored object holding only a value
            // loads as enabled.
            return FeatureToggle(key, json.optBoolean("enabled", true), json.optString("value", null))
        }

        fun toJSONObject(toggle: FeatureToggle): JSONObject {
            val json = JSONObject()
            json.put("enabled", toggle.isEnabled)
            toggle.value?.let { json.put("value", it) }
            return json
        }
    }

    fun save() {
        Preference.putString("toggles", key, toJSONObject(this).toString())
        L.log("toggle ~ $key : $isEnabled ~ [$value]")
    }

    fun load(): FeatureToggle {
        val t = Preference.getString("toggles", key)
        // With nothing stored, the constructor values stay, and this is returned so calls can be
        // chained.
        if (!TextUtils.isEmpty(t)) {
            val toggle = fromJson(key, JSONObject(t))
            this.isEnabled = toggle.isEnabled
            this.value = toggle.value
        }
        return this
    }
}
