package com.vk.im.engine.internal.storage.delegates.sync

import com.vk.im.engine.internal.storage.StorageManager

/**
 * The sync marks: lastSeqNo is the server's event number (pts) the storage is in step with.
 */
class SyncStorageManager(private val manager: StorageManager) {
    var lastSeqNo: Int?
        get() = manager.getValue("seq_no")?.toInt()
        set(value) = manager.putValue("seq_no", value?.toString())
}
