package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.Member

/**
 * Chat info: who among the stored members is an admin.
 */
class DialogsInfoStorageManager(private val manager: StorageManager) {

    fun setAdmin(dialogId: Int, member: Member, isAdmin: Boolean) {
        manager.getHelper().writableDatabase.execSQL(
                "UPDATE dialogs_members SET is_admin = ? WHERE dialog_id = ? AND member_type = ? AND member_id = ?",
                arrayOf<Any?>(isAdmin, dialogId, member.type.ordinal, member.id))
    }
}
