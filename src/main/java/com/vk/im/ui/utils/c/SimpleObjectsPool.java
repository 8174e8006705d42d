/*
 * Reuses objects: acquire returns the most recently released item or asks the factory for a new
 * one, and release resets an item through the factory before storing it.
 */
package com.vk.im.ui.utils.c;

import java.util.ArrayList;

public class SimpleObjectsPool<T> {
    private final ObjectFactory<T> factory;
    private final ArrayList<T> items = new ArrayList<>();

    public SimpleObjectsPool(ObjectFactory<T> factory) {
        this.factory = factory;
    }

    public T acquire() {
        // Both methods lock the pool itself, so acquire and release calls from different threads
        // never interleave.
        synchronized (this) {
            if (this.items.isEmpty()) {
                return this.factory.create();
            }
            // Taking from the end gives last-in first-out order and avoids shifting the list.
            T remove = this.items.remove(this.items.size() - 1);
            return remove;
        }
    }

    public void release(T item) {
        synchronized (this) {
            this.factory.recycle(item);
            this.items.add(item);
        }
    }
}
