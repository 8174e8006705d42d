package com.vk.im.engine.utils.collection;

/**
 * An IntCollection that holds each value once.
 */
public interface IntSet extends IntCollection {
    void add(int value);

    /**
     * Adds the value unless it is 0, the id that stands for "none".
     */
    default void addOpt(int value) {
        if (value != 0) {
            add(value);
        }
    }

    default void addIf(int value, boolean condition) {
        if (condition) {
            add(value);
        }
    }

    void clear();
}
