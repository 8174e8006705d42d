/*
 * Reads the response array of a JSON reply, parses each element with UserApiParser and collects
 * the users into a SparseArray keyed by user id. Any JSONException is rethrown as
 * VKApiIllegalResponseException.
 */
package com.vk.im.engine.internal.api_commands.g

import android.util.SparseArray

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.internal.api_parsers.UserApiParser
import com.vk.im.engine.models.users.User

import org.json.JSONException
import org.json.JSONObject

internal class UsersGetByIdParser : VKApiResponseParser<SparseArray<User>> {

    override fun parse(response: String): SparseArray<User> {
        try {
            val json = JSONObject(response)
            val jsonItems = json.getJSONArray("response")
            val persons = SparseArray<User>(jsonItems.length())
            for (i in 0 until jsonItems.length()) {
                val item = jsonItems.getJSONObject(i)
                val user = UserApiParser.parse(item)
                // Because entries are keyed by id, a user listed twice keeps only its later entry.
                // The initial capacity is only a size hint.
                persons.put(user.id, user)
            }
            return persons
        } catch (ex: JSONException) {
            throw VKApiIllegalResponseException(ex)
        }

    }
}
