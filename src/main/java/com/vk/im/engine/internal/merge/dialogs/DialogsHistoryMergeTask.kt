/*
 * Merges a list of DialogApiModel for one filter into storage, running three steps in order inside
 * one execTransaction call: dialog info, then the history meta for the filter, then the stored
 * history entries. The meta step checks the stored meta against sinceWeight, tillWeight and the
 * force flags to decide whether to write a new meta; for MAIN it may also copy that meta to
 * UNREAD. The entries step finds stored dialogs with a positive count in the weight range that are
 * absent from the list and passes their ids to HistoryWeightVisitor.
 */
package com.vk.im.engine.internal.merge.dialogs

import com.vk.core.extensions.addIfChanged
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.MergeTask
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.internal.storage.models.DialogsHistoryMetaStorageModel
import com.vk.im.engine.models.Direction
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogApiModel
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.utils.collection.IntArrayList

class DialogsHistoryMergeTask(
        private val history: List<DialogApiModel>,
        private val filter: DialogsFilter,
        private val sinceWeight: Weight,
        private val tillWeight: Weight,
        private val forceSince: Boolean,
        private val forceTill: Boolean
) : MergeTask<Unit>() {

    override fun execute(env: ImEnvironment) {
        mergeHistory(env)
    }

    protected fun mergeHistory(env: ImEnvironment) {
        env.storageManager.execTransaction(object : Transaction<Unit> {
            override fun execute(manager: StorageManager) {
                mergeDialogInfo(env)
                mergeHistoryMeta(env)
                mergeHistoryEntries(env)
            }
        })
    }

    private fun mergeDialogInfo(env: ImEnvironment) {
        DialogInfoMergeTask(history)
                .merge(env)
    }

    private fun mergeHistoryMeta(env: ImEnvironment) {
        val storage = env.storageManager.dialogs.history

        val meta = storage.getMeta(filter)
        // The next sequence value is taken before the checks below, so it is used up even when
        // they return early.
        val uuid = env.sequenceGeneratorManager.next()
        // Without stored meta, only a forced since writes one. A stored weight above sinceWeight
        // (for example meta 100, since 80) is kept unless forceSince is set, and one below
        // tillWeight is kept unless forceTill is set.
        if (meta == null && !forceSince) return
        if (meta != null && meta.weight > sinceWeight && !forceSince) return
        if (meta != null && meta.weight < tillWeight && !forceTill) return

        val modelList = ArrayList<DialogsHistoryMetaStorageModel>()

        val metaTillWeight = tillWeight
        val metaTillIsForced = forceTill

        val metaTillModel = DialogsHistoryMetaStorageModel(filter, metaTillWeight, metaTillIsForced, uuid)
        // The second argument is true only when the new model differs from the stored meta.
        modelList.addIfChanged(metaTillModel, metaTillModel != meta)

        // Для MAIN обновляем также мету фильтра UNREAD, если она отстаёт
        if (filter == DialogsFilter.MAIN) {
            // The loop variable shadows the filter property, so inside the loop filter means
            // UNREAD.
            for (filter in listOf(DialogsFilter.UNREAD)) {
                val filterMeta = storage.getMeta(filter)
                // UNREAD is left alone when the new meta is not forced and UNREAD already has a
                // meta that is forced or whose weight is at most the new weight. It is overwritten
                // when that meta is missing, when the new meta is forced, or when its weight is
                // higher, for example UNREAD 120 against MAIN 100.
                if (!metaTillModel.isForced &&
                        filterMeta != null && (filterMeta.isForced || filterMeta.weight <= metaTillModel.weight)) continue
                val metaAllModel = metaTillModel.copy(filter = filter)
                modelList.add(metaAllModel)
            }
        }

        // The list can be empty here if the meta is unchanged and UNREAD was skipped.
        storage.save(modelList)
    }

    private fun mergeHistoryEntries(env: ImEnvironment) {
        val storage = env.storageManager.dialogs.history

        val existIds = IntArrayList(history.size)
        existIds.ensureCapacity(history.size)
        for (dialog in history) {
            existIds.add(dialog.id)
        }

        // This reads stored entries from sinceWeight in the BEFORE direction down to tillWeight,
        // keeping only those with a count above zero.
        val storedEntries = storage.entries(sinceWeight, filter, Direction.BEFORE, tillWeight)
                .filter { it.count > 0 }
        val missingIds = IntArrayList(storedEntries.size)
        missingIds.ensureCapacity(storedEntries.size)
        for (entry in storedEntries) {
            missingIds.add(entry.id)
        }

        // Записи из хранилища, которых нет в загруженной истории
        missingIds.removeAll(existIds)
        // Every leftover id is visited with Weight.max() as the weight.
        missingIds.forEach(HistoryWeightVisitor(this, Weight.max(), env))
    }
}
