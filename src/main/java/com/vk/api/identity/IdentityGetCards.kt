/*
 * Reads the user's addresses, phones and emails from one answer and flattens them into a single
 * card list.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityCard
import com.vk.dto.identity.IdentityLabel

import org.json.JSONObject

/**
 * The user's contact details (addresses, phones, emails) as cards, in the server's order.
 */
class IdentityGetCards : ApiRequest<ArrayList<IdentityCard>>("identity.get") {

    override fun parse(obj: JSONObject): ArrayList<IdentityCard> {
        val response = obj.getJSONObject("response")
        val result = ArrayList<IdentityCard>()
        // Each triple holds the card type, the response key of its array and the item field with
        // the card's text, so all addresses come before phones and all phones before emails.
        for ((type, key, field) in listOf(Triple("address", "addresses", "full_address"), Triple("phone", "phones", "phone"), Triple("email", "emails", "email"))) {
            // A missing array gives no cards of that type, but an item without id, label or its
            // text field throws.
            val items = response.optJSONArray(key) ?: continue
            for (i in 0 until items.length()) {
                val item = items.getJSONObject(i)
                result.add(IdentityCard(type, item.getInt("id"), IdentityLabel(item.getJSONObject("label")), item.getString(field)))
            }
        }
        return result
    }
}
