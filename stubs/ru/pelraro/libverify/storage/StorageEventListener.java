package ru.pelraro.libverify.storage;

/**
 * Stand-in for the verification library's storage change listener (the library is outside code,
 * not rebuilt here).
 */
public interface StorageEventListener {
    void onStorageEvent();
}
