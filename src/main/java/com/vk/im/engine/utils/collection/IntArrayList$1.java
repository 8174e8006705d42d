/*
 * Gives each thread its own StringBuilder, created lazily with zero initial capacity on that
 * thread's first get.
 */
package com.vk.im.engine.utils.collection;

final class IntArrayList$1 extends ThreadLocal<StringBuilder> {
    IntArrayList$1() {
    }

    protected StringBuilder initialValue() {
        return createBuilder();
    }

    protected StringBuilder createBuilder() {
        return new StringBuilder(0);
    }
}
