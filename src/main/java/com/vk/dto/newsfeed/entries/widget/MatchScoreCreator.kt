/*
 * Rebuilds Match.Score values from a Serializer through Score's Serializer constructor and makes
 * arrays of them.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer

class MatchScoreCreator : Serializer.Creator<Match.Score>() {

    override fun createFromSerializer(serializer: Serializer): Match.Score {
        return Match.Score(serializer)
    }

    override fun newArray(size: Int): Array<Match.Score?> {
        return arrayOfNulls(size)
    }
}
