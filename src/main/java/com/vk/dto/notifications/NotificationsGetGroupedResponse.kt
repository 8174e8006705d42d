package com.vk.dto.notifications

import org.json.JSONObject

/**
 * One page of notifications.getGrouped: the items, the cursor of the next page, and the time the
 * user last viewed the feed. fromId is the id the request was made from, -1 when none.
 */
class NotificationsGetGroupedResponse(response: JSONObject, val fromId: Int) {
    val items: ArrayList<NotificationItem>
    val nextFrom: String?
    val lastViewed: Int

    init {
        val data = NotificationsResponseData(response)
        val array = response.optJSONArray("items")
        items = ArrayList()
        if (array != null) {
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { items.add(NotificationItem.parse(it, data)) }
            }
        }
        nextFrom = response.optString("next_from", null)
        lastViewed = response.optInt("last_viewed")
        data.clear()
    }
}
