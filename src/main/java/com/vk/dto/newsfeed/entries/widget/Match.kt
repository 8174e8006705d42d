package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer

/**
 * A match of a sports widget.
 */
class Match {
    /** The goals (points) of the two teams. */
    class Score(val team1: Int, val team2: Int) : Serializer.StreamParcelableAdapter() {
        constructor(s: Serializer) : this(s.readInt(), s.readInt())

        override fun serializeTo(s: Serializer) {
            s.writeInt(team1)
            s.writeInt(team2)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Score> = MatchScoreCreator()
        }
    }
}
