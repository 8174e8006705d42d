package com.vk.im.engine.internal.storage.models

import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsFilter

/**
 * How far down a filter's dialogs list is stored: down to weight; isForced when that end is the
 * list's real end; uuid names the save.
 */
data class DialogsHistoryMetaStorageModel(val filter: DialogsFilter, val weight: Weight, val isForced: Boolean, val uuid: Int)
