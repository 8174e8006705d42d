/*
 * Merges a message history held earlier with a freshly loaded one. Fresh messages are always kept,
 * and old messages outside the fresh weight range are carried over if fresh lacks their localId.
 * merge and mergeWithAnchor take the range bounds from the fresh list's first and last weights and
 * pass them to mergeInRange. mergeInRange compares that range with the old list's first and last
 * weights, treating them as its lowest and highest weights, so lists are expected in ascending
 * weight order. The chosen strategy either copies fresh or builds a history from fresh with old
 * messages added before and/or after it, copies their expired marks, and takes each side's flags
 * from the history that supplies that edge.
 */
package com.vk.im.engine.utils

import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgHistory
import com.vk.im.engine.utils.collection.IntArraySet

internal object ImMsgHistoryMerger {

    /**
     * The set of fresh localIds lets each filter below skip old messages that fresh already holds,
     * so no message appears twice.
     */
    private fun collectIds(history: MsgHistory): IntArraySet {
        val set = IntArraySet(history.list.size)
        for (msg: Msg in history.list) {
            set.add(msg.localId)
        }
        return set
    }

    /**
     * The old history adds nothing: a copy of the fresh one is used.
     */
    private fun useFreshOnly(
        old: MsgHistory,
        fresh: MsgHistory,
        freshSince: Weight,
        freshTill: Weight
    ): MsgHistory {
        return fresh.copy()
    }

    /**
     * The fresh range covers the whole old history: a copy of the fresh one is used.
     */
    private fun useFreshHead(
        old: MsgHistory,
        fresh: MsgHistory,
        freshSince: Weight,
        freshTill: Weight
    ): MsgHistory {
        return fresh.copy()
    }

    /**
     * The fresh range overlaps the head of the old history:
     * old messages after the fresh range that fresh lacks are appended.
     */
    private fun mergeAfter(
        old: MsgHistory,
        fresh: MsgHistory,
        freshSince: Weight,
        freshTill: Weight
    ): MsgHistory {
        // Old messages past the fresh end are carried over only when both of fresh's after-flags
        // are true; otherwise fresh alone is the result.
        val hasAfterFresh = fresh.hasHistoryAfter && fresh.hasHistoryAfterCached
        if (!hasAfterFresh) {
            return fresh.copy()
        }
        val freshIds = collectIds(fresh)
        // Keeps, in old list order, old messages heavier than freshTill that fresh lacks; e.g.
        // fresh weights 3..7 and old 5..10 select 8, 9 and 10.
        val outdated = old.list.filter { msg ->
            val mine = msg.weight > freshTill
            var imported = mine && freshIds.notContains(msg.localId)
            imported
        }
        if (outdated.isEmpty()) {
            return fresh.copy()
        }

        val merged = MsgHistory(fresh)
        // Appending keeps ascending order because every carried message outweighs freshTill, the
        // weight of fresh's last message.
        merged.list.addAll(outdated)
        markExpired(merged, old, outdated)
        // The merged list now ends with old messages, so whether more history follows is taken
        // from old.
        merged.hasHistoryAfter = old.hasHistoryAfter
        merged.hasHistoryAfterCached = old.hasHistoryAfterCached
        return merged
    }

    /**
     * The fresh range overlaps the tail of the old history:
     * old messages before the fresh range that fresh lacks are prepended.
     */
    private fun mergeBefore(
        old: MsgHistory,
        fresh: MsgHistory,
        freshSince: Weight,
        freshTill: Weight
    ): MsgHistory {

        // Mirror of mergeAfter: old messages before the fresh start are carried over only when
        // both of fresh's before-flags are true.
        val hasBeforeFresh = fresh.hasHistoryBefore && fresh.hasHistoryBeforeCached
        if (!hasBeforeFresh) {
            return fresh.copy()
        }
        val freshIds = collectIds(fresh)

        val outdated = old.list.filter { msg ->
            val mine = msg.weight < freshSince
            var imported = mine && freshIds.notContains(msg.localId)
            imported
        }
        if (outdated.isEmpty()) {
            return fresh.copy()
        }

        val merged = MsgHistory(fresh)
        // Inserting at index 0 puts the lighter old messages ahead of the fresh ones, keeping the
        // lighter-to-heavier order.
        merged.list.addAll(0, outdated)
        markExpired(merged, old, outdated)
        // The merged list now starts with old messages, so the before-flags describe old's start.
        merged.hasHistoryBefore = old.hasHistoryBefore
        merged.hasHistoryBeforeCached = old.hasHistoryBeforeCached
        return merged
    }

    /**
     * The fresh range lies within the old history:
     * old messages on both sides of the fresh range that fresh lacks are added.
     */
    private fun mergeBoth(
        old: MsgHistory,
        fresh: MsgHistory,
        freshSince: Weight,
        freshTill: Weight
    ): MsgHistory {
        val hasBeforeFresh = fresh.hasHistoryBefore && fresh.hasHistoryBeforeCached
        val hasNotBeforeFresh = !hasBeforeFresh
        val hasAfterFresh = fresh.hasHistoryAfter && fresh.hasHistoryAfterCached
        val hasNotAfterFresh = !hasAfterFresh
        // Neither side may take old messages, so the result is just a copy of fresh.
        if (hasNotBeforeFresh && hasNotAfterFresh) {
            return fresh.copy()
        }
        val freshIds = collectIds(fresh)
        // Each side is filtered only when its own flag pair allows it; a disallowed side
        // contributes an empty list.
        val outdatedBefore =
            when {
                hasNotBeforeFresh -> emptyList<Msg>()
                else -> {
                    old.list.filter { msg ->
                        val mine = msg.weight < freshSince
                        var imported = mine && freshIds.notContains(msg.localId)
                        imported
                    }
                }
            }
        val outdatedAfter =
            when {
                hasNotAfterFresh -> emptyList<Msg>()
                else -> {
                    old.list.filter { msg ->
                        val mine = msg.weight > freshTill
                        var imported = mine && freshIds.notContains(msg.localId)
                        imported
                    }
                }
            }
        // A side that adds nothing keeps fresh's flags. E.g. fresh 4..6 inside old 1..9 with all
        // flags true adds 1..3 and 7..9, and both flag pairs then come from old.
        val useFreshBefore = hasNotBeforeFresh || outdatedBefore.isEmpty()
        val useFreshAfter = hasNotAfterFresh || outdatedAfter.isEmpty()
        val merged = MsgHistory(fresh)
        merged.list.addAll(0, outdatedBefore)
        merged.list.addAll(outdatedAfter)

        markExpired(merged, old, outdatedBefore)
        markExpired(merged, old, outdatedAfter)
        merged.hasHistoryBefore = if (useFreshBefore) {
            fresh.hasHistoryBefore
        } else {
            old.hasHistoryBefore
        }
        merged.hasHistoryBeforeCached = if (useFreshBefore) {
            fresh.hasHistoryBeforeCached
        } else {
            old.hasHistoryBeforeCached
        }
        merged.hasHistoryAfter = if (useFreshAfter) {
            fresh.hasHistoryAfter
        } else {
            old.hasHistoryAfter
        }
        merged.hasHistoryAfterCached = if (useFreshAfter) {
            fresh.hasHistoryAfterCached
        } else {
            old.hasHistoryAfterCached
        }
        return merged
    }

    /*
    fresh:  (FSTART                          FEND]
    case#1: [OSTART  ----------------   OEND]
     */
    private fun coversRange(
        freshSince: Weight,
        freshTill: Weight,
        old: MsgHistory
    ) = when {
        // An empty old list counts as covered, so fresh wins outright; the other three checks
        // return false for it.
        old.list.isEmpty() -> true
        else -> {
            val oldStart = old.list.first().weight
            val oldEnd = old.list.last().weight
            // Both bounds are inclusive: fresh 3..10 against old 3..10 counts as covering.
            freshSince <= oldStart && freshTill >= oldEnd
        }
    }

    /**
     * fresh:  (FSTART                 FEND]
     * case#2:          [OSTART                  OEND]
     */
    private fun overlapsHead(
        freshSince: Weight,
        freshTill: Weight,
        old: MsgHistory
    ) = when {
        old.list.isEmpty() -> false
        else -> {
            val oldStart = old.list.first().weight
            val oldEnd = old.list.last().weight
            // No real overlap is required: fresh 1..2 against old 5..10 also matches, and all of
            // old is then appended.
            freshSince <= oldStart && freshTill < oldEnd
        }
    }

    /**
     * fresh:                          (FSTART                 FEND]
     * case#3:   [OSTART               OEND]
     */
    private fun overlapsTail(
        freshSince: Weight,
        freshTill: Weight,
        old: MsgHistory
    ) = when {
        old.list.isEmpty() -> false
        else -> {
            val oldStart = old.list.first().weight
            val oldEnd = old.list.last().weight
            freshSince > oldStart && freshTill >= oldEnd
        }
    }

    /**
     * fresh:            (FSTART                 FEND]
     * case#4:        [OSTART                          OEND]
    */
    private fun isWithin(
        freshSince: Weight,
        freshTill: Weight,
        old: MsgHistory
    ) = when {
        old.list.isEmpty() -> false
        else -> {
            val oldStart = old.list.first().weight
            val oldEnd = old.list.last().weight
            freshSince > oldStart && freshTill < oldEnd
        }
    }

    /**
     * Only carried-over messages that old had marked expired get the mark in the merged history.
     */
    private fun markExpired(merged: MsgHistory, old: MsgHistory, outdated: List<Msg>) {
        for (msg: Msg in outdated) {
            if (old.expired.contains(msg.localId)) {
                merged.expired.add(msg.localId)
            }
        }
    }

    fun mergeInRange(
        old: MsgHistory,
        fresh: MsgHistory,
        freshSince: Weight,
        freshTill: Weight
    ): MsgHistory {
        // The checks run in this order and the first match wins. For a non-empty old list the four
        // checks split on freshSince <= oldStart versus greater and freshTill >= oldEnd versus
        // less.
        val merged = when {
            coversRange(freshSince, freshTill, old) -> {
                useFreshHead(old, fresh, freshSince, freshTill)
            }
            overlapsHead(freshSince, freshTill, old) -> {
                mergeAfter(old, fresh, freshSince, freshTill)
            }
            overlapsTail(freshSince, freshTill, old) -> {
                mergeBefore(old, fresh, freshSince, freshTill)
            }
            isWithin(freshSince, freshTill, old) -> {
                mergeBoth(old, fresh, freshSince, freshTill)
            }
            else -> {
                useFreshOnly(old, fresh, freshSince, freshTill)
            }
        }
        return merged
    }

    /**
     * @param  old      -- текущее значение истории
     * @param  fresh    -- свежая история
     */
    fun merge(
        old: MsgHistory,
        fresh: MsgHistory
    ): MsgHistory {
        // An empty fresh list uses Weight.min() as the lower bound.
        val freshSince = when {
            fresh.list.size == 0 -> Weight.min()
            else -> fresh.list[0].weight
        }
        return mergeWithAnchor(old, fresh, freshSince)
    }

    /**
     * @param freshAnchor lower bound of the fresh range
     */
    fun mergeWithAnchor(
        old: MsgHistory,
        fresh: MsgHistory,
        freshAnchor: Weight
    ): MsgHistory {
        val freshTill = when {
            // An empty fresh list uses Weight.max() as the upper bound; through merge this yields
            // the range min..max, which makes coversRange hold whenever those two bound every old
            // weight.
            fresh.list.isEmpty() -> Weight.max()
            else -> fresh.list[fresh.list.size - 1].weight
        }
        // freshAnchor replaces the first fresh weight as the lower bound, so the caller sets where
        // the fresh range begins.
        return mergeInRange(old, fresh, freshAnchor, freshTill)
    }

}
