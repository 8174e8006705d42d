/*
 * Holds the status of a friend add, with optional profile recommendations, and compares by value
 * over both fields.
 */
package com.vk.api.friends

import com.vk.dto.newsfeed.entries.ProfilesRecommendations

class FriendsAddResult(
    val status: Int,
    val recommendations: ProfilesRecommendations?
) {
    companion object {}

    override fun equals(other: Any?): Boolean {
        return this === other || other is FriendsAddResult &&
                status == other.status &&
                recommendations == other.recommendations
    }

    override fun hashCode(): Int {
        // Status 1 with no recommendations gives a hash of 31, since a null recommendations adds
        // 0.
        var result = status * 31
        result += recommendations?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "Result(status=$status, recommendations=$recommendations)"
    }
}
