/*
 * Sets or clears the important flag of a message inside a storage transaction and keeps the count
 * that setImportant returns. Only a positive count is reported as an important change for the
 * dialog.
 */
package com.vk.im.engine.internal.longpoll.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollTask

/**
 * Изменение важности сообщений
 */
internal class MsgImportantChangeLpTask(
    private val env: ImEnvironment,
    private val dialogId: Int,
    private val msgId: Int,
    private val important: Boolean)
    : LongPollTask() {
    /**
     * Remains 0 until applyToStorage runs, so collectChanges reports nothing if it is called
     * first.
     */
    private var importantCount: Int = 0

    override fun collectChanges(changes: LongPollChanges) {
        if (importantCount > 0) {
            changes.addImportantChange(dialogId, importantCount)
        }
    }

    override fun applyToStorage(info: LongPollEntityInfo) {
        env.storageManager.transaction {
            // The message is located by msgId alone; dialogId is used only when reporting the
            // change.
            importantCount = it.messages.setImportant(msgId, important)
        }
    }
}
