package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.StorageManager

class DialogsCommonStorageManager(private val manager: StorageManager) {

    /** Whether deleting a message deletes it for everyone by default; null until first set. */
    fun getDeleteForAllFlag(): Boolean? = manager.getValue(DELETE_FOR_ALL)?.toBoolean()

    fun setDeleteForAllFlag(flag: Boolean) = manager.putValue(DELETE_FOR_ALL, flag.toString())

    private companion object {
        const val DELETE_FOR_ALL = "dialogs_delete_for_all"
    }
}
