package com.vk.im.engine.internal.storage

/** Text values by key (the key_value table); an absent key reads as "". */
class KeyValueStorageManager(private val manager: StorageManager) {
    fun getString(key: String) = manager.getValue(key) ?: ""

    fun putString(key: String, value: String) = manager.putValue(key, value)
}
