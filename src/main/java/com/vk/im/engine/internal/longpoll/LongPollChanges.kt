package com.vk.im.engine.internal.longpoll

import android.util.SparseIntArray
import com.vk.im.engine.utils.collection.IntArraySet

/**
 * What a batch of long poll tasks changed: the dialogs, and the read marks by dialog id.
 */
class LongPollChanges {
    val changedDialogs = IntArraySet()
    val inReadTill = SparseIntArray()
    val outReadTill = SparseIntArray()

    fun addChangedDialog(dialogId: Int) = changedDialogs.add(dialogId)

    fun addInReadTill(dialogId: Int, msgId: Int) = inReadTill.put(dialogId, msgId)

    fun addOutReadTill(dialogId: Int, msgId: Int) = outReadTill.put(dialogId, msgId)
}
