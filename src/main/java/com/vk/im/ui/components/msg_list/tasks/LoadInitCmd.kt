/*
 * Builds the first screen of a message list. It loads the dialog from the actual source and picks
 * the message id to start from. It then reads history from cache and goes to the actual source
 * only when isHistoryLoaded rejects the cached slice. Finally it builds adapter entries and reads
 * the delete-for-all flag. Each sub-command runs through env.execute with this command as its
 * parent, and equals/hashCode treat commands with the same four constructor values as equal.
 */
package com.vk.im.ui.components.msg_list.tasks

import com.vk.analytics.eventtracking.VkTracker
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogsDeleteForAllFlagGetCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd
import com.vk.im.engine.commands.messages.MsgHistoryExtGetCmd
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.MsgHistory
import com.vk.im.engine.models.messages.MsgHistoryExt
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntryList

class LoadInitCmd(
    private val dialogId: Int,
    private val openAtMsgVkId: Int,
    private val limit: Int,
    private val changerTag: Any
) : BaseImEngineCmd<LoadInitModel>() {

    /**
     * Always asks the actual source for the dialog, with no cache pass.
     */
    private fun loadDialogById(env: ImEnvironment, dialogId: Int, changerTag: Any): EntityIntMap<Dialog> {
        val args = DialogsGetByIdArgs(dialogId, Source.ACTUAL, true, changerTag)
        return env.execute(this, DialogsGetByIdCmd(args))
    }

    private fun loadHistoryExt(
        env: ImEnvironment,
        dialogId: Int,
        startMsgId: Int,
        count: Int,
        source: Source,
        changerTag: Any
    ): MsgHistoryExt {
        // awaitNetwork is set for both cache and actual reads, and count is passed through
        // unchanged from limit.
        val args = MsgHistoryGetArgs.Builder()
            .dialogId(dialogId)
            .startMsgId(startMsgId)
            .count(count)
            .source(source)
            .awaitNetwork(true)
            .changerTag(changerTag)
            .build()
        return env.execute(this, MsgHistoryExtGetCmd(args))
    }

    private fun loadHistory(
        env: ImEnvironment,
        dialog: Dialog,
        startMsgId: Int,
        count: Int,
        fromEnd: Boolean,
        changerTag: Any
    ): MsgHistoryExt {
        // Call cache first
        val cachedHistoryExt = loadHistoryExt(env, dialog.id, startMsgId, count, Source.CACHE, changerTag)

        // If cache is enough to display, return it
        if (isHistoryLoaded(dialog, cachedHistoryExt.history, startMsgId, fromEnd)) {
            return cachedHistoryExt
        }

        // Else call actual
        return loadHistoryExt(env, dialog.id, startMsgId, count, Source.ACTUAL, changerTag)
    }

    /**
     * Decides whether the cached slice can be shown without an actual load. It branches on where
     * startMsgId points: 0 or 1 means the oldest end, Integer.MAX_VALUE means the newest end, and
     * any other value means a specific message.
     */
    private fun isHistoryLoaded(dialog: Dialog, historyFromCache: MsgHistory, startMsgId: Int, fromEnd: Boolean): Boolean {
        // Nothing cached yet
        if (historyFromCache.list.isEmpty()) {
            // An empty slice counts as loaded only if the history reports isComplete.
            return historyFromCache.isComplete()
        }
        // Check loaded items from start
        if (startMsgId == 0 || startMsgId == 1) {
            return !historyFromCache.hasHistoryBefore
        }
        // Check loaded items from end
        if (startMsgId == Integer.MAX_VALUE) {
            return !historyFromCache.hasHistoryAfter
        }
        // The next clause should be executed when "startMsgId > 1 && startMsgId < Integer.MAX_VALUE"
        if (startMsgId <= 1 || startMsgId >= Integer.MAX_VALUE) {
            // It is impossible. Only if startMsgId was changed to another value in future.
            throw RuntimeException("Expecting this clause to be not achieved")
        }

        // A specific message, or a dialog not partially loaded, only needs that id present in the
        // cache.
        if (!fromEnd || !dialog.isPartiallyLoaded()) {
            // Check loaded message ids in the middle
            return historyFromCache.containsVkId(startMsgId)
        }
        // When opening from the end of a partially loaded dialog, the start id must be cached and
        // the latest message must not be missing.
        if (!historyFromCache.containsVkId(startMsgId)) {
            return false
        }

        // Check at the newest message. Is it loaded or not.
        return !historyFromCache.isLatestMsgMissing()
    }

    private fun isDeleteForAllFlag(env: ImEnvironment): Boolean {
        return env.execute(this, DialogsDeleteForAllFlagGetCmd())
    }

    /**
     * Throws if the loaded map lacks dialogId. Otherwise it returns the model built from the
     * chosen history.
     */
    override fun execute(env: ImEnvironment): LoadInitModel {
        val dialogs = loadDialogById(env, dialogId, changerTag)
        val dialog = dialogs.getOrNull(dialogId)
            ?: throw IllegalStateException(
                "Expected dialog not found after load by actual. dialogId=$dialogId, dialogs=$dialogs"
            ).apply {
                // The exception is logged through VkTracker inside apply, before the elvis
                // operator throws it.
                VkTracker.logException(this)
            }

        val dialogLastMsgVkId = dialog.lastMsgVkId
        val dialogIsPartialLoaded = dialog.isPartiallyLoaded()
        // A requested id of zero or more wins. Otherwise, a partially loaded dialog with
        // lastMsgVkId 500 starts at 501, and any other dialog starts at Integer.MAX_VALUE.
        val loadingMsgVkId = if (openAtMsgVkId >= 0) {
            openAtMsgVkId
        } else if (dialogIsPartialLoaded) {
            dialogLastMsgVkId + 1
        } else {
            Integer.MAX_VALUE
        }

        // fromEnd is true only when no explicit message was requested, that is, when openAtMsgVkId
        // is negative.
        val ext = loadHistory(env, dialog, loadingMsgVkId, limit, openAtMsgVkId < 0, changerTag)
        val entries = AdapterEntryList.create(ext.history, dialogLastMsgVkId)
        val isDeleteForAllFlag = isDeleteForAllFlag(env)

        // Returns openAtMsgVkId as requested, not the computed loadingMsgVkId.
        return LoadInitModel(dialogs, ext.history, ext.profiles, isDeleteForAllFlag, openAtMsgVkId, entries)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoadInitCmd) {
            return false
        }
        if (dialogId != other.dialogId) {
            return false
        }
        if (openAtMsgVkId != other.openAtMsgVkId) {
            return false
        }
        return if (limit != other.limit) {
            false
        } else changerTag == other.changerTag
    }

    /**
     * Combines the same four values that equals compares, with factor 31, so equal commands hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + openAtMsgVkId
        result = 31 * result + limit
        result = 31 * result + changerTag.hashCode()
        return result
    }

    override fun toString(): String {
        // changerTag is left out of the text even though it takes part in equality.
        return "MsgListLoadInitCmd(dialogId=$dialogId, openAtMsgVkId=$openAtMsgVkId, limit=$limit)"
    }
}
