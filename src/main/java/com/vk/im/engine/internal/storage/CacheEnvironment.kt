package com.vk.im.engine.internal.storage

/** What a storage delegate works with: the engine's storage and its database. */
class CacheEnvironment(val storageManager: StorageManager) {
    val database get() = storageManager.getHelper().writableDatabase
}
