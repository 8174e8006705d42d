package com.vk.core.util;

import com.dalsaza.lite.functions.Predicate;

import java.util.Collection;

/**
 * Small helpers over collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** A null collection counts as empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** How many items pass the test; a null list has none. */
    public static <T> int count(Collection<T> items, Predicate<T> test) {
        int n = 0;
        if (items != null) {
            for (T item : items) {
                if (test.test(item)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The first item that passes the test, or null. */
    public static <T> T find(Collection<T> items, Predicate<T> test) {
        if (items != null) {
            for (T item : items) {
                if (test.test(item)) {
                    return item;
                }
            }
        }
        return null;
    }
}
