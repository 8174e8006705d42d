/*
 * Holds one mention found in text: its range, owner id and name, with negative ids marking clubs.
 */
package com.vk.mentions

open class MentionModel(public val start: Int, public val end: Int, public val ownerId: Int, public val name: String) {
    public val isClub: Boolean = ownerId < 0
}
