/*
 * Builds a groups.get request for one user's groups and parses each item with Group.PARSER. It
 * asks for extended objects with the activity field. The paging and filter setters add parameters
 * and return the same request for chaining, so they must be called before it is sent.
 */
package com.dalsaza.lite.api.groups

import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.VKList

import org.json.JSONObject

class GroupsGet(userId: Int) : ListAPIRequest<Group>("groups.get") {

    companion object GroupsGetCompanion {}

    init {
        setParser(Group.PARSER)
        param("user_id", userId)
        param("extended", 1)
        param("fields", "activity")
    }

    fun setPaging(count: Int, offset: Int): GroupsGet {
        param("count", count)
        param("offset", offset)
        return this
    }

    /**
     * Adds nothing to the inherited parsing.
     */
    override fun parse(json: JSONObject): VKList<Group> {
        return super.parse(json)
    }

    fun setFilter(filter: String): GroupsGet {
        param("filter", filter)
        return this
    }
}
