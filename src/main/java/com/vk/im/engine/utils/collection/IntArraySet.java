/*
 * Keeps each int once on top of IntArrayList: add scans the held values before it appends, so
 * building n values costs up to n² comparisons.
 */
package com.vk.im.engine.utils.collection;

/**
 * An IntSet kept in an array in insertion order; adding a value already held does nothing.
 */
public class IntArraySet extends IntArrayList implements IntSet {

    public IntArraySet(int capacity) {
        super(capacity);
    }

    public IntArraySet() {
    }

    @Override
    public void add(int value) {
        if (!contains(value)) {
            super.add(value);
        }
    }

    /**
     * Order does not count: with distinct values, equal size plus each value held means the same
     * set, so [1, 2] equals [2, 1], and the plain sum in hashCode gives both 3.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IntArraySet)) return false;
        IntArraySet other = (IntArraySet) o;
        if (other.size != size) return false;
        for (int i = 0; i < size; i++) {
            if (!other.contains(values[i])) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (int i = 0; i < size; i++) h += values[i];
        return h;
    }
}
