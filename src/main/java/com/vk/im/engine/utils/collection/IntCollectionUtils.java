/*
 * Wraps a single int in a new one-element IntArraySet.
 */
package com.vk.im.engine.utils.collection;

public final class IntCollectionUtils {
    private IntCollectionUtils() {
    }

    public static IntCollection single(int value) {
        IntArraySet set = new IntArraySet();
        set.add(value);
        return set;
    }
}
