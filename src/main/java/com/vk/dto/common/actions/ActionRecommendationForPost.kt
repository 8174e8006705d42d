/*
 * Holds the post a recommendation feed starts from, plus optional referer, custom title and
 * tooltip, and moves them through Serializer streams. CREATOR reads the six values back in the
 * order serializeTo writes them.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action

/**
 * An action that opens a feed of posts recommended after a given post.
 */
class ActionRecommendationForPost(
    val feedId: String,
    val postOwnerId: Int,
    val postId: Int,
    val referer: String?,
    val newsCustomTitle: String?,
    val newsCustomTooltip: String?
) : Action() {

    /**
     * The order here must match createFromSerializer field for field; moving or adding a field on
     * one side only misreads every later value.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(feedId)
        s.writeInt(postOwnerId)
        s.writeInt(postId)
        s.writeString(referer)
        s.writeString(newsCustomTitle)
        s.writeString(newsCustomTooltip)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionRecommendationForPost>() {
            // feedId is non-null when written, hence the !!. The last three strings may come back
            // null.
            override fun createFromSerializer(s: Serializer) = ActionRecommendationForPost(
                s.readString()!!, s.readInt(), s.readInt(), s.readString(), s.readString(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<ActionRecommendationForPost>(size)
        }
    }
}
