package com.vk.im.engine.internal.merge.dialogs

import android.util.SparseArray
import com.vk.core.extensions.values
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.MergeTask
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.dialogs.DialogApiModel
import com.vk.im.engine.utils.collection.IntArrayList

/**
 * Task that merge passed from API updated dialogs with dialogs in persistent storage.

 * @constructor creates task to merge models from API
 * *
 * @param dialogs contains updated information about dialogs
 */
class DialogInfoMergeTask : MergeTask<List<DialogStorageModel>> {

    /**
     * Dialogs to be merged
     */
    private val dialogs: List<DialogApiModel>

    /**
     * Creates task to merge the given dialogs
     *
     * @param array information about dialogs
     */
    constructor(array: SparseArray<DialogApiModel>) {
        dialogs = array.values()
    }

    /**
     * Creates task to merge the given dialogs
     *
     * @param dialogs information about dialogs
     */
    constructor(dialogs: List<DialogApiModel>) {
        this.dialogs = dialogs
    }

    /**
     * Creates task to merge the given dialog
     *
     * @param dialog information about dialog
     */
    constructor(dialog: DialogApiModel) {
        dialogs = listOf(dialog)
    }

    override fun execute(environment: ImEnvironment): List<DialogStorageModel> {
        return mergeDialogInfo(environment)
    }

    /**
     * Performs a read-modify-write transaction on the persistent storage

     * @return list of merged dialogs
     */
    protected fun mergeDialogInfo(environment: ImEnvironment): List<DialogStorageModel> {
        // Empty input returns without opening a transaction.
        if (dialogs.isEmpty()) {
            return emptyList()
        }

        val intIds = IntArrayList(dialogs.size)
        intIds.ensureCapacity(dialogs.size)
        for (d in dialogs) {
            intIds.add(d.id)
        }

        // Reading the old dialogs, merging and writing all happen in one storage transaction.
        return environment.storageManager.execTransaction(
                object : Transaction<List<DialogStorageModel>> {
                    override fun execute(manager: StorageManager): List<DialogStorageModel> {
                        // Load old dialogs - [Read]
                        val oldDialogs = manager.dialogs.entries.getByIds(intIds)

                        // Every merged dialog gets the storage's current phase.
                        val phase = manager.phases.current
                        // Perform merge [Modify] and write changes to the persistent storage [Write]
                        return mergeDialogs(environment, dialogs, oldDialogs, phase)
                    }
                })
    }

    /**
     * Merges new dialogs with dialogs from persistent storage

     * @param dialogsApi updated dialogs from API
     * *
     * @param dialogsDb  old dialogs from persistent storage
     * *
     * @param phase      new phase
     * *
     * @return list of merged dialogs
     */
    private fun mergeDialogs(environment: ImEnvironment, dialogsApi: List<DialogApiModel>, dialogsDb: SparseArray<DialogStorageModel>, phase: Int): List<DialogStorageModel> {
        /***
         * Merge logic is performed here
         */
        val dialogsMerged = dialogsApi.map { dialog ->
            val oldDialog = dialogsDb.get(dialog.id)
            // Dialogs not yet stored get defaults. Stored ones keep some local fields, see
            // createDialogStorageModelWithMatchLocal.
            if (oldDialog == null) {
                return@map createDialogStorageModelWithDefaultsParams(environment, dialog, phase)
            } else {
                return@map createDialogStorageModelWithMatchLocal(environment, dialog, oldDialog, phase)
            }
        }

        /***
         *  Writes the newly-created dialogs back to the persistent storage
         */
        val manager = environment.storageManager.dialogs.entries
        val idsToClearTyping = IntArrayList(dialogsApi.size)
        idsToClearTyping.ensureCapacity(dialogsApi.size)
        for (dialog in dialogsApi) {
            idsToClearTyping.add(dialog.id)
        }
        // Every dialog from the API has its typing cleared after the put, whether it is new or was
        // already stored.
        manager.putAll(dialogsMerged)
        manager.clearTyping(idsToClearTyping)

        return dialogsMerged
    }

    /**
     * For a new dialog the keyboard is marked as in storage. isOriginalMsg is true exactly when a
     * pinned msg is present.
     */
    private fun createDialogStorageModelWithDefaultsParams(environment: ImEnvironment, dialog: DialogApiModel, phase: Int): DialogStorageModel {
        val dialogStorageModel = DialogStorageModel(dialog)
        val msgApi = dialog.pinnedMsg
        // Local ids come from sequenceGeneratorManager.next(), so each merge assigns fresh ones.
        val msgStorageModel = if (msgApi == null) null else msgApi.withLocalIds { environment.sequenceGeneratorManager.next() }
        val isOriginalInStorage = dialog.pinnedMsg != null
        val dialogStorageModel2 = dialogStorageModel.copy(
                isKeyboardInStorage = true,
                msg = msgStorageModel,
                isOriginalMsg = isOriginalInStorage,
                phase = phase)
        return dialogStorageModel2
    }

    /**
     * dialogNew is the stored model and dialogOld is its pinned msg.
     */
    private fun createDialogStorageModelWithMatchLocal(environment: ImEnvironment, dialog: DialogApiModel, dialogNew: DialogStorageModel, phase: Int): DialogStorageModel {
        val msgApi = dialog.pinnedMsg
        val dialogOld = dialogNew.msg

        val isOriginalMsgInStorage: Boolean
        if (msgApi == null) {
            isOriginalMsgInStorage = false
        } else {
            val newFromId = msgApi.serverId
            // The stored flag is kept only when the serverIds match. Example: stored pinned
            // serverId 10 with isOriginalMsg false; API pinned 10 gives false, API pinned 11 gives
            // true, no API pinned msg gives false.
            isOriginalMsgInStorage = if (dialogOld == null || newFromId != dialogOld.serverId) true else dialogNew.isOriginalMsg
        }

        val keyboard = dialog.keyboard
        val keyboardNew = dialogNew.keyboard
        val isKeyboardInStorage: Boolean
        // Null keyboard gives false, a keyboard equal to the stored one keeps the stored flag, and
        // a different one gives true.
        if (keyboard == null) {
            isKeyboardInStorage = false
        } else if (keyboard == keyboardNew) {
            isKeyboardInStorage = dialogNew.isKeyboardInStorage
        } else {
            isKeyboardInStorage = true
        }

        val newDialog = DialogStorageModel(dialog)

        // API fields are taken, but flags, isOriginalFlags and name are kept from storage. The
        // pinned msg always gets new local ids, even if unchanged.
        val dialogStorageModel3 = newDialog.copy(
                flags = dialogNew.flags,
                msg = (msgApi?.withLocalIds { environment.sequenceGeneratorManager.next() }),
                isOriginalMsg = isOriginalMsgInStorage,
                isOriginalFlags = dialogNew.isOriginalFlags,
                isKeyboardInStorage = isKeyboardInStorage,
                name = dialogNew.name,
                phase = phase)

        return dialogStorageModel3
    }
}
