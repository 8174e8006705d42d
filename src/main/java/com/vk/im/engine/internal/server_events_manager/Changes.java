/*
 * Holds a set of changed ids and a sparse int-to-int counter map. Both are created once and
 * returned by reference, so callers mutate them in place.
 */
package com.vk.im.engine.internal.server_events_manager;

import android.util.SparseIntArray;

import com.vk.im.engine.utils.collection.IntArraySet;

public final class Changes {
    private final IntArraySet changedIds = new IntArraySet();
    private final SparseIntArray counters = new SparseIntArray();

    public Changes() {
    }

    public final IntArraySet getChangedIds() {
        return this.changedIds;
    }

    public final SparseIntArray getCounters() {
        return this.counters;
    }
}
