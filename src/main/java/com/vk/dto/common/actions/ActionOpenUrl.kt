/*
 * Carries a link as an Action. It is stored in Serializer streams as one string, and equality and
 * hashing use the url alone, so two actions with the same link are interchangeable in sets and
 * maps.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import org.json.JSONObject

/** An action that opens a link (an {type: "open_url", url} object). */
class ActionOpenUrl(val url: String) : Action() {

    override fun serializeTo(s: Serializer) = s.writeString(url)

    override fun equals(other: Any?) = other is ActionOpenUrl && url == other.url

    override fun hashCode() = url.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionOpenUrl>() {
            // url is non-null, so serializeTo always writes a string and the !! holds for streams
            // it produced.
            override fun createFromSerializer(s: Serializer) = ActionOpenUrl(s.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ActionOpenUrl>(size)
        }

        // Gives null for a null object or for any type but "open_url". With that type, a missing
        // "url" makes getString throw JSONException.
        fun parse(json: JSONObject?): ActionOpenUrl? =
            if (json?.optString("type") == "open_url") ActionOpenUrl(json.getString("url")) else null
    }
}
