/*
 * Builds a VkPaginationList from a JSON object that holds an items array, an optional count and an
 * optional more flag. Both overloads follow the same steps and differ only in how each item is
 * converted: one calls a JsonParser, the other an inlined lambda. Items whose conversion gives
 * null are dropped before the list is returned.
 */
package com.vk.core.common

import com.vk.core.serialize.Serializer.StreamParcelable
import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject
import java.util.ArrayList

object VkPaginationList1 {
    @JvmStatic
    fun <T : StreamParcelable> parseList(json: JSONObject?, jsonParser: JsonParser<T>): VkPaginationList<T> {
        val list = ArrayList<T>()
        // A null json gives an empty list with count 0 and canLoadMore false.
        if (json != null) {
            val jsonArray = json.optJSONArray("items")
            if (jsonArray != null) {
                val size = jsonArray.length()
                for (i in 0 until size) {
                    // getJSONObject throws JSONException if an element of items is not an object.
                    val jsonObject = jsonArray.getJSONObject(i)
                    val processedFrom = jsonParser.parse(jsonObject)
                    if (processedFrom != null) {
                        list.add(processedFrom)
                    }
                }
            }
        }
        // A missing or non-numeric count yields 0.
        var totalCount = json?.optInt("count", 0) ?: 0
        val canLoadMore: Boolean

        // An explicit more field decides: only the value 1 means more pages. Otherwise the count
        // is compared with what was kept, e.g. 20 items against count 50 gives true; dropped items
        // lower list.size and can make this true.
        if (json?.has("more") == true) {
            canLoadMore = json.optInt("more", 0) == 1
        } else {
            canLoadMore = list.size < totalCount
        }

        return VkPaginationList(list, totalCount, canLoadMore)
    }

    /**
     * Same steps as the JsonParser overload; being inline, parse is expanded at each call site.
     */
    @JvmStatic
    inline fun <T : StreamParcelable> parseList(json: JSONObject?, parse: (JSONObject) -> T?): VkPaginationList<T> {
        val list = ArrayList<T>()
        if (json != null) {
            val jsonArray = json.optJSONArray("items")
            if (jsonArray != null) {
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val processedFrom = parse(jsonObject)
                    if (processedFrom != null) {
                        list.add(processedFrom)
                    }
                }
            }
        }
        var totalCount = json?.optInt("count", 0) ?: 0
        val canLoadMore: Boolean

        if (json?.has("more") == true) {
            canLoadMore = json.optInt("more", 0) == 1
        } else {
            canLoadMore = list.size < totalCount
        }

        return VkPaginationList(list, totalCount, canLoadMore)
    }
}
