package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.StorageManager

/**
 * Dialogs' storage: their entries (read marks, counters), chat members and info, and settings
 * common to all.
 */
class DialogsStorageManager(manager: StorageManager) {
    val entries = DialogsEntryStorageManager(manager)
    val members = DialogsMembersStorageManager(manager)
    val common = DialogsCommonStorageManager(manager)
    val info = DialogsInfoStorageManager(manager)
    val history = DialogsHistoryStorageManager(manager)
    private val migration = DialogsMigrationStorageManager(manager)

    fun migration() = migration
}
