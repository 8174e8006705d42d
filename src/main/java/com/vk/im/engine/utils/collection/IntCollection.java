package com.vk.im.engine.utils.collection;

/**
 * A collection of primitive ints, walked without boxing.
 */
public interface IntCollection {
    int size();

    boolean isEmpty();

    boolean contains(int value);

    int[] toArray();

    void forEach(IntCollectionVisitor visitor);

    /** The first value; throws when empty. */
    int first();

    boolean notContains(int value);

    /** Makes room for that many values without growing again. */
    void ensureCapacity(int capacity);

    String joinToString(String separator);
}
