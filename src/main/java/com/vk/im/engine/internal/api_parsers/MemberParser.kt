/*
 * Maps raw member ids to Member models through IdApiParser, either one at a time or from a JSON
 * array of ids.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.Member
import org.json.JSONArray

object MemberParser {

    fun parseMember(i: Int): Member {
        return IdApiParser.parserMember(i)
    }

    fun parseMembers(ta: JSONArray?): List<Member> {
        // A null or empty array yields an empty list without allocating one.
        return if (ta != null && ta.length() != 0) {
            val members = ArrayList<Member>(ta.length())
            for (i in 0 until ta.length()) {
                members.add(parseMember(ta.getInt(i)))
            }
            members
        } else {
            emptyList()
        }
    }
}
