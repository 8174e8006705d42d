/*
 * One grouped notification, built by parse from a notifications.getGrouped item and sent through
 * the Serializer. parse resolves every nested entity, action and button with one
 * NotificationsResponseData, so the caller passes the data read from the same response.
 * serializeTo writes fourteen fields, and Creator must read them in that same order.
 */
package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import org.json.JSONArray
import org.json.JSONObject

/**
 * One grouped notification: who or what it is about (main and additional entities), its texts,
 * the tap action and its buttons.
 */
class NotificationItem(
    val id: String,
    val date: Int,
    val mainItem: NotificationEntity?,
    val iconType: String?,
    val iconUrl: String?,
    val header: String?,
    val text: String?,
    val footer: String?,
    val additionalItem: NotificationEntity?,
    val additionalItems: ArrayList<NotificationEntity>?,
    val action: NotificationAction?,
    val buttons: ArrayList<NotificationButton>?,
    val button: NotificationButton?,
    val hideButtons: ArrayList<NotificationButton>?
) : Serializer.StreamParcelableAdapter() {

    // The order Creator reads.
    override fun serializeTo(s: Serializer) {
        // id is the only field always written as a non-null value; parse turns a missing id into
        // an empty string.
        s.writeString(id)
        s.writeInt(date)
        s.writeStreamParcelable(mainItem)
        s.writeString(iconType)
        s.writeString(iconUrl)
        s.writeString(header)
        s.writeString(text)
        s.writeString(footer)
        s.writeStreamParcelable(additionalItem)
        // additionalItems, buttons and hideButtons are null when their JSON arrays were absent,
        // which differs from an empty list.
        s.writeList(additionalItems)
        s.writeStreamParcelable(action)
        s.writeList(buttons)
        s.writeStreamParcelable(button)
        s.writeList(hideButtons)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<NotificationItem> = Creator()

        /**
         * Reads an item of notifications.getGrouped; the entities it names are looked up in the
         * response's profiles, groups, photos, videos and apps.
         */
        @JvmStatic
        fun parse(json: JSONObject, data: NotificationsResponseData): NotificationItem {
            // A missing or non-object key yields null instead of an entity.
            fun entity(key: String) = json.optJSONObject(key)?.let { NotificationEntity.parse(it, data) }
            // Drops elements that are not objects, so the list may be shorter than the array; for
            // example, [{...}, 5, {...}] gives two buttons. A missing array gives null.
            fun buttons(array: JSONArray?) = array?.let { a ->
                ArrayList((0 until a.length()).mapNotNull { a.optJSONObject(it) }.map { NotificationButton.PARSER.parse(it, data) })
            }
            // The same rule holds for additional_items: non-object elements are dropped, and an
            // absent array gives null.
            val additional = json.optJSONArray("additional_items")?.let { a ->
                ArrayList((0 until a.length()).mapNotNull { a.optJSONObject(it) }.map { NotificationEntity.parse(it, data) })
            }
            // date defaults to 0 and the five text fields to null when absent. action is null when
            // there is no action object.
            return NotificationItem(json.optString("id"), json.optInt("date"), entity("main_item"),
                json.optString("icon_type", null), json.optString("icon_url", null), json.optString("header", null),
                json.optString("text", null), json.optString("footer", null), entity("additional_item"), additional,
                NotificationAction.parse(json.optJSONObject("action"), data), buttons(json.optJSONArray("action_buttons")),
                json.optJSONObject("button")?.let { NotificationButton.PARSER.parse(it, data) },
                buttons(json.optJSONArray("hide_buttons")))
        }
    }
}
