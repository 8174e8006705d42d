package com.vk.im.engine.internal.longpoll.a

import com.vk.core.extensions.containsKey
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollEntityMissed
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.dialogs.DialogReadTillMergeTask
import com.vk.im.engine.internal.server_events_manager.Changes

internal class DialogReadTillForIncomingLpTask(
    private val env: ImEnvironment,
    private val dialogId: Int,
    private val readTillMsgId: Int,
    private val pendingTill: Int?) : LongPollTask() {
    /**
     * Set by applyToStorage and read by collectChanges, which therefore sees true only if it runs
     * after applyToStorage.
     */
    private var changed: Boolean = false

    override fun collectChanges(changes: LongPollChanges) {
        if (changed) {
            // send has-local chauges only if local changes detected
            changes.addChangedDialog(dialogId)
        }
        // The incoming read-till is reported every time, even when the merge changed nothing.
        changes.addInReadTill(dialogId, readTillMsgId)
    }

    /** A stored read mark changes the dialog's unread count. */
    override fun apply(env: ImEnvironment, changes: Changes) {
        if (changed) changes.changedIds.add(dialogId)
    }

    /**
     * The dialog is requested only when all three hold: there is no pending value, no dialog in
     * the response, and no stored message with readTillMsgId. Any one of them is enough to merge
     * without a fetch.
     */
    override fun collectMissed(info: LongPollEntityInfo, missed: LongPollEntityMissed) {
        // Можно разорвать dialog snapshot если не имеем pendingTill
        // && не имеем dialog в response
        if (pendingTill == null
                && !info.dialogs.containsKey(dialogId)
                && !env.storageManager.messages.contains(readTillMsgId)) {
            // CASE #2
            missed.dialogIds.addOpt(dialogId)
        }
    }

    override fun applyToStorage(info: LongPollEntityInfo) {
        val dialog = info.dialogs[dialogId]
        // Берем 'pendingInTill' из dialog'а в response,
        // а если dialog'а там нет, то переданный явно
        val pendingTill = if (dialog != null) {
            // Случай где получаем поле 'in_read':
            // CASE #1 Берем его из dialog'а полученного из response
            dialog.inReadTill()
        } else {
            // фактически pendingTill != null
            // над этим полем работает хелпер collectMissed(...)
            // и если pendingTill == null && dialog absent in response
            // то collectMissed(...) разорвет dialog-snapshot
            // так что если мы дошли до этого места'в коде' но при этом pendingTill == null,
            // то это CASE #2
            pendingTill
        }
        // Only the incoming read-till is passed; the outgoing slot is null. The returned flag
        // records whether storage changed.
        this.changed = DialogReadTillMergeTask(dialogId, readTillMsgId, null, pendingTill).merge(env)
    }
}
