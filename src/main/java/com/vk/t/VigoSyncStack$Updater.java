package com.vk.t;

/**
 * Changes the value that a VigoSyncStack holds; the result replaces it.
 */
interface VigoSyncStack$Updater<T> {
    T update(T value);
}
