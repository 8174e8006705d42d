/*
 * A growable int array kept in insertion order, its room doubled as needed so adds stay cheap. The
 * live values are values[0 until size]; every read, search, copy and walk stops at size, so slots
 * past it are never seen. Nothing here checks for duplicates; IntArraySet adds that check by
 * overriding add.
 */
package com.vk.im.engine.utils.collection;

import java.util.Arrays;

/**
 * A growable list of ints in insertion order.
 */
public class IntArrayList implements IntCollection {
    /** One builder per thread, reused by toString. */
    private static final ThreadLocal<StringBuilder> BUILDER = new IntArrayList$1();

    protected int[] values;
    protected int size;

    public IntArrayList() {
        this(4);
    }

    /**
     * Capacity is at least 1, so the doubling in ensureCapacity always grows the array.
     */
    public IntArrayList(int capacity) {
        values = new int[Math.max(capacity, 1)];
    }

    public void add(int value) {
        ensureCapacity(size + 1);
        values[size++] = value;
    }

    @Override
    public void ensureCapacity(int capacity) {
        if (capacity > values.length) {
            // Grows to the larger of the request and double the current length: with 4 slots, a
            // fifth add asks for 5 and gets 8.
            values = Arrays.copyOf(values, Math.max(capacity, values.length * 2));
        }
    }

    @Override
    public int first() {
        return get(0);
    }

    @Override
    public boolean notContains(int value) {
        return !contains(value);
    }

    /** Drops every value the other collection holds. */
    public void removeAll(IntCollection other) {
        // Compacts in place and keeps order: [1, 2, 3, 2] less {2} leaves [1, 3] with size 2.
        int kept = 0;
        for (int i = 0; i < size; i++) {
            if (!other.contains(values[i])) values[kept++] = values[i];
        }
        size = kept;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return values[index];
    }

    public int indexOf(int value) {
        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only resets size; the array keeps its length and old contents, which later adds overwrite.
     */
    public void clear() {
        size = 0;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public boolean contains(int value) {
        return indexOf(value) >= 0;
    }

    @Override
    public int[] toArray() {
        return Arrays.copyOf(values, size);
    }

    @Override
    public void forEach(IntCollectionVisitor visitor) {
        for (int i = 0; i < size; i++) {
            visitor.visit(values[i]);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IntArrayList)) return false;
        IntArrayList other = (IntArrayList) o;
        return Arrays.equals(toArray(), other.toArray());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toArray());
    }

    @Override
    public String joinToString(String separator) {
        // Each thread reuses its own builder, cleared first; toString copies the text out, so the
        // next call does not change a string already returned.
        StringBuilder sb = BUILDER.get();
        sb.setLength(0);
        for (int i = 0; i < size; i++) {
            if (i > 0) sb.append(separator);
            sb.append(values[i]);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "[" + joinToString(", ") + "]";
    }
}
