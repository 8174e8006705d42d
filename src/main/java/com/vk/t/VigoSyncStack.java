package com.vk.t;

/**
 * Holds the measurement being gathered; updates and the hand-over of the gathered value are
 * serialized.
 */
class VigoSyncStack<T> {
    private T value;

    VigoSyncStack(T value) {
        this.value = value;
    }

    synchronized void update(VigoSyncStack$Updater<T> updater) {
        value = updater.update(value);
    }

    /** Returns what was gathered and starts again from next. */
    synchronized T swap(T next) {
        T old = value;
        value = next;
        return old;
    }
}
