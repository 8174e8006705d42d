package com.vk.im.engine.internal.storage

/**
 * Storage work that runs in one database transaction: all of it is written, or none.
 */
interface Transaction<T> {
    fun execute(manager: StorageManager): T
}
