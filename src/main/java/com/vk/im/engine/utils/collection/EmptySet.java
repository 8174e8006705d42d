/*
 * Implements IntSet as a set that is always empty. Queries report no elements, and remove, clear,
 * removeAll, forEach and ensureCapacity do nothing. Insertion and indexed access throw instead.
 */
package com.vk.im.engine.utils.collection;

import kotlin.NotImplementedError;

/**
 * Пустое множество интов
 *
 */
public final class EmptySet implements IntSet {

    /**
     * Declared Void so it never returns normally; add calls it, so adding any value throws
     * NotImplementedError.
     */
    public final Void set(int value) {
        throw new NotImplementedError();
    }

    public final boolean remove(int value) {
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    public final boolean contains(int value) {
        return false;
    }

    /**
     * Holds only when the other collection is itself empty, since the empty set contains nothing
     * else.
     */
    public final boolean containsAll(IntCollection other) {
        return other.isEmpty();
    }

    /**
     * Allocates a new zero-length array on each call.
     */
    public final int[] toArray() {
        return new int[0];
    }

    public final Void addAll(IntCollection coll) {
        throw new NotImplementedError();
    }

    @Override
    public void forEach(IntCollectionVisitor visitor) {
    }

    @Override
    public final int size() {
        return 0;
    }

    /**
     * Returns Void so that get can cast its never-produced result to satisfy an int return type.
     */
    public final Void elementAt(int index) {
        throw new IndexOutOfBoundsException();
    }

    // Always throws: the set has no elements
    public final int get(int index) {
        return ((Number) (Object) elementAt(index)).intValue();
    }

    public final Void firstElement() {
        throw new IndexOutOfBoundsException();
    }

    // Always throws: the set has no elements
    @Override
    public final int first() {
        return ((Number) (Object) firstElement()).intValue();
    }

    @Override
    public final void add(int value) {
        set(value);
    }

    @Override
    public final void clear() {

    }

    public final void removeAll(IntCollection value) {
        // Nothing to remove from an empty set.
    }

    @Override
    public final boolean notContains(int value) {
        return true;
    }

    /**
     * Never reports full, even though add still throws.
     */
    public final boolean isFull() {
        return false;
    }

    @Override
    public final void ensureCapacity(int capacity) {

    }

    @Override
    public final String joinToString(String separator) {
        return "";
    }

    @Override
    public String toString() {
        return "EmptySet()";
    }
}
