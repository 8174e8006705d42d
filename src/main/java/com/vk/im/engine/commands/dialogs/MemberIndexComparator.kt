/*
 * Orders members by their position in memberOrder and puts members missing from it after all the
 * listed ones.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.models.Member

class MemberIndexComparator(private val memberOrder: List<Member>) : Comparator<Member> {

    override fun compare(m1: Member, m2: Member): Int {
        return compareByOrder(m1, m2)
    }

    private fun compareByOrder(m1: Member, m2: Member): Int {
        val memberIndex1 = memberOrder.indexOf(m1)
        // indexOf relies on Member equality and scans the list on every compare. With order [a,
        // b], b sorts before a missing c because 1 < Int.MAX_VALUE.
        val memberIndex2 = memberOrder.indexOf(m2)
        // -1 means that member is not found in order
        return (if (memberIndex1 < 0) Int.MAX_VALUE else memberIndex1)
                .compareTo(if (memberIndex2 < 0) Int.MAX_VALUE else memberIndex2)
    }
}
