/*
 * Makes a member an admin of a dialog by writing the admin flag directly to dialog storage, using
 * the dialog id and member read once from the event at construction.
 */
package com.vk.im.engine.internal.longpoll.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.events.DialogAdminAddLpEvent

internal class DialogAdminAddLpTask(
    private val env: ImEnvironment,
    event: DialogAdminAddLpEvent) : LongPollTask() {
    private val dialogId: Int = event.dialogId()
    private val member: Member = event.member()

    override fun applyToStorage(info: LongPollEntityInfo) {
        // The response info is not consulted; the event alone decides the write.
        env.storageManager.dialogs.info.setAdmin(dialogId, member, true)
    }
}
