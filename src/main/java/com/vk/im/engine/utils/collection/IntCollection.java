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
}
