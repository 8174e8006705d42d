/*
 * Holds one narrative's id, owner id, title and optional owner, and moves it to and from a stream.
 * serializeTo writes the four fields in order, and CREATOR reads them back in that same order.
 * parse builds one from a server object, with the owner supplied by the caller.
 */
package com.vk.dto.narratives

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/**
 * A narrative: a named set of stories of one owner.
 */
class Narrative(
    val id: Int,
    val ownerId: Int,
    val title: String,
    val owner: Owner?
) : Serializer.StreamParcelableAdapter() {

    /**
     * The write order must match the reads in createFromSerializer, or every field after a
     * mismatch is read wrongly.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeStreamParcelable(owner)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Narrative>() {
            // The title is read with !!, so a stream whose title reads back as null fails here;
            // the owner may be null.
            override fun createFromSerializer(s: Serializer) =
                Narrative(s.readInt(), s.readInt(), s.readString()!!, s.readStreamParcelable(Owner::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<Narrative>(size)
        }

        /** Reads a narrative object: id, owner_id, title. */
        @JvmStatic
        fun parse(json: JSONObject, owner: Owner?) =
            Narrative(json.optInt("id"), json.optInt("owner_id"), json.optString("title"), owner)
    }
}
