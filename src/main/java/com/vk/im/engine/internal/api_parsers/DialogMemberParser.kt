/*
 * Turns chat-member JSON into DialogMember models. parseMembers walks an array in order and hands
 * each object to parseMember, which resolves both ids through MemberParser.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.dialogs.DialogMembersList
import org.json.JSONArray
import org.json.JSONObject

object DialogMemberParser {

    fun parseMember(jo: JSONObject): DialogMember {
        // Only member_id is required, and getInt throws if it is absent. A missing inviter becomes
        // id 0, a missing join date becomes 0, and both flags default to false.
        return DialogMember(
                MemberParser.parseMember(jo.getInt("member_id")),
                MemberParser.parseMember(jo.optInt("invited_by", 0)),
                jo.optLong("join_date", 0L),
                jo.optBoolean("is_admin", false),
                jo.optBoolean("can_kick", false))
    }

    fun parseMembers(ja: JSONArray): DialogMembersList {
        val members = ArrayList<DialogMember>(ja.length())
        for (i in 0 until ja.length()) {
            members.add(parseMember(ja.getJSONObject(i)))
        }
        return DialogMembersList(members)
    }

}
