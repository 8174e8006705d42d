package com.vk.im.engine.utils.collection;

/**
 * Called with each value of an IntCollection, in the collection's order.
 */
public interface IntCollectionVisitor {
    void visit(int value);
}
