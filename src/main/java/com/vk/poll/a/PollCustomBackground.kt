/*
 * Value holder for a poll background whose equality uses only backgroundId and poll. Two instances
 * with different offsets still compare equal.
 */
package com.vk.poll.a

import com.vk.dto.polls.PhotoPoll

class PollCustomBackground(
    val backgroundId: Int?,
    var poll: PhotoPoll?,
    var offsetX: Int,
    var offsetY: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PollCustomBackground

        if (backgroundId != other.backgroundId) return false
        if (poll != other.poll) return false

        return true
    }

    /**
     * Uses the same fields as equals, with a null id or poll counted as 0, so equal objects always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = backgroundId ?: 0
        result = 31 * result + (poll?.hashCode() ?: 0)
        return result
    }
}
