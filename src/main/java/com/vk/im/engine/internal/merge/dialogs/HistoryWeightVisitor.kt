package com.vk.im.engine.internal.merge.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.Weight
import com.vk.im.engine.utils.collection.IntCollectionVisitor

/**
 * For each dialog id the task's loaded list left out: the dialog's place in the list follows its
 * newest stored message again, up to max.
 */
internal class HistoryWeightVisitor(private val task: DialogsHistoryMergeTask, private val max: Weight, private val env: ImEnvironment) : IntCollectionVisitor {
    override fun visit(value: Int) = env.storageManager.dialogs.entries.restoreWeight(value, max)
}
