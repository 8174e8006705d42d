package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.StorageManager

/**
 * Moves a stored dialog, with its messages and members, to a new id; a dialog already stored
 * under the new id keeps its row.
 */
class DialogsMigrationStorageManager(private val manager: StorageManager) {

    fun migrate(fromDialogId: Int, toDialogId: Int) {
        val db = manager.getHelper().writableDatabase
        val args = arrayOf<Any?>(toDialogId, fromDialogId)
        db.execSQL("UPDATE OR IGNORE dialogs SET id = ? WHERE id = ?", args)
        db.execSQL("DELETE FROM dialogs WHERE id = ?", arrayOf<Any?>(fromDialogId))
        db.execSQL("UPDATE messages SET dialog_id = ? WHERE dialog_id = ?", args)
        db.execSQL("UPDATE dialogs_members SET dialog_id = ? WHERE dialog_id = ?", args)
    }
}
