/*
 * Turns the newsfeed.getTopSubscriptions response into a list of subscription counters. Groups and
 * then profiles are read first into two SparseArrays keyed by owner id: one holds the Owner and
 * the other a subtitle built by buildDescription. Each entry of items then looks up both arrays by
 * its owner_id and adds its counter fields. The shared formatter is used only for member counts.
 */
package com.vk.api.o

import android.util.SparseArray
import com.dalsaza.lite.R
import com.vk.api.base.ApiRequest
import com.vk.core.util.AppContextHolder
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.SubscriptionCounter
import java.text.DecimalFormat
import org.json.JSONObject

class NewsfeedGetTopSubscriptions : ApiRequest<List<SubscriptionCounter>>("newsfeed.getTopSubscriptions") {

    override fun parse(r: JSONObject): List<SubscriptionCounter> = parseCounters(r.getJSONObject("response"))

    companion object {

        // Default-locale number format, so the member count is shown with that locale's digit
        // grouping.
        private val formatter = DecimalFormat()

        // Activity first, then the member count, then the plain description
        private fun buildDescription(json: JSONObject): String {
            var out = json.optString("activity")
            if (out.isEmpty()) {
                // The -1 default marks a missing members_count, so a real count of 0 still
                // produces the plural text.
                val memCount = json.optLong("members_count", -1)
                if (memCount >= 0) {
                    val ctx = AppContextHolder.context
                    // The Long is cut to Int only to choose the plural form; the shown number is
                    // formatted from the full Long.
                    out = ctx.resources.getQuantityString(R.plurals.group_member_counter, memCount.toInt(), formatter.format(memCount))
                }
            }
            // The description is used when neither activity nor a member count gave text; the
            // result is empty if that field is missing too.
            if (out.isEmpty()) {
                out = json.optString("description")
            }
            return out
        }

        fun parseCounters(response: JSONObject): List<SubscriptionCounter> {
            val titles = SparseArray<String>()
            val owners = SparseArray<Owner>()

            run {
                val groups = response.optJSONArray("groups")
                if (groups != null) {
                    for (i in 0 until groups.length()) {
                        val jsonGroup = groups.getJSONObject(i)
                        val group = Owner.fromGroup(jsonGroup)
                        // Groups and profiles share both arrays, so an id that appears twice keeps
                        // the entry written last.
                        owners.append(group.id, group)

                        titles.append(group.id, buildDescription(jsonGroup))
                    }
                }
            }

            run {
                val profiles = response.optJSONArray("profiles")
                if (profiles != null) {
                    for (i in 0 until profiles.length()) {
                        val jsonSubUser = profiles.getJSONObject(i)
                        val user = Owner.fromProfile(jsonSubUser)
                        owners.append(user.id, user)

                        titles.append(user.id, buildDescription(jsonSubUser))
                    }
                }
            }

            // Unlike groups and profiles, items is required, and getJSONArray throws if it is
            // missing.
            val items = response.getJSONArray("items")
            val out = ArrayList<SubscriptionCounter>(items.length())

            for (i in 0 until items.length()) {
                // Entries that are not JSON objects are skipped.
                val counterHolder = items.optJSONObject(i) ?: continue

                val ownerId = counterHolder.getInt("owner_id")
                // Both lookups give null when the id was in neither groups nor profiles, and that
                // null is passed on to SubscriptionCounter.
                val owner = owners.get(ownerId)
                val title = titles.get(ownerId)

                val counterObj = counterHolder.getJSONObject("counter")

                // Missing counter fields become 0 or false.
                val lastUpdate = counterObj.optLong("updated")
                val count = counterObj.optInt("value")
                val overflowed = counterObj.optBoolean("overflowed")

                out.add(SubscriptionCounter(owner, title, lastUpdate, count, overflowed))
            }
            return out
        }
    }

}
