package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * What a tap on a notification or on one of its buttons does: open an address ("url"), or send a
 * query back through notifications.action ("query"), optionally about an entity.
 */
class NotificationAction(
    val type: String,
    val url: String?,
    val query: String?,
    val entity: NotificationEntity?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(url)
        s.writeString(query)
        s.writeStreamParcelable(entity)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<NotificationAction>() {
            override fun createFromSerializer(s: Serializer) = NotificationAction(s.readString()!!, s.readString(),
                s.readString(), s.readStreamParcelable(NotificationEntity::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<NotificationAction>(size)
        }

        /** Null for a null object. */
        @JvmStatic
        fun parse(json: JSONObject?, responseData: NotificationsResponseData): NotificationAction? {
            if (json == null) return null
            val entity = json.optJSONObject("entity")?.let { NotificationEntity.parse(it, responseData) }
            return NotificationAction(json.optString("type"), json.optString("url", null),
                json.optString("query", null), entity)
        }
    }
}
