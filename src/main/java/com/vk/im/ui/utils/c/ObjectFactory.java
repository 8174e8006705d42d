/*
 * Creates new pool items and offers an optional hook to reset released ones.
 */
package com.vk.im.ui.utils.c;

public abstract class ObjectFactory<T> {
    public abstract T create();

    public void recycle(T t) {
    }
}
