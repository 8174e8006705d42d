package com.vk.im.engine.internal.longpoll

import android.util.SparseArray
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.typing.ComposingType
import com.vk.im.engine.models.typing.MsgComposing
import com.vk.im.engine.utils.collection.IntSet
import com.vk.im.engine.utils.collection.IntCollection

import android.util.SparseIntArray
import com.vk.im.engine.utils.collection.IntArraySet

/**
 * What a batch of long poll tasks changed: the dialogs, the read marks by dialog id, who began
 * composing where, and whether messages were deleted.
 */
class LongPollChanges {
    val composing = SparseArray<MutableList<MsgComposing>>()
    var msgsDeleted = false
        private set

    fun addComposingText(dialogId: Int, memberIds: IntSet) = addComposing(dialogId, memberIds, ComposingType.TEXT)

    fun addComposingAudio(dialogId: Int, memberIds: IntSet) = addComposing(dialogId, memberIds, ComposingType.AUDIO)

    private fun addComposing(dialogId: Int, memberIds: IntSet, type: ComposingType) {
        val list = composing.get(dialogId) ?: ArrayList<MsgComposing>().also { composing.put(dialogId, it) }
        for (id in memberIds.toArray()) list.add(MsgComposing(Member.fromUserId(id), type))
    }

    fun setMsgsDeleted(deleted: Boolean) {
        msgsDeleted = msgsDeleted || deleted
    }

    /** count messages of the dialog changed their important flag. */
    fun addImportantChange(dialogId: Int, count: Int) = addChangedDialog(dialogId)

    val changedDialogs = IntArraySet()
    val inReadTill = SparseIntArray()
    val outReadTill = SparseIntArray()

    fun addChangedDialog(dialogId: Int) = changedDialogs.add(dialogId)

    /** Changed messages by dialog id. */
    val changedMsgs = SparseArray<IntCollection>()

    fun addMsg(dialogId: Int, msgId: Int) = ((changedMsgs.get(dialogId) ?: IntArraySet().also { changedMsgs.put(dialogId, it) }) as IntArraySet).add(msgId)

    /** Users and contacts whose profile changed; dialog ids moved to new ids (old id to new). */
    val changedUsers = IntArraySet()
    val changedContacts = IntArraySet()
    val dialogIdChanges = SparseIntArray()

    fun addChangedUser(userId: Int) = changedUsers.add(userId)

    fun addChangedContact(contactId: Int) = changedContacts.add(contactId)

    fun addDialogIdChange(fromDialogId: Int, toDialogId: Int) {
        dialogIdChanges.put(fromDialogId, toDialogId)
        addChangedDialog(toDialogId)
    }

    fun addInReadTill(dialogId: Int, msgId: Int) = inReadTill.put(dialogId, msgId)

    fun addOutReadTill(dialogId: Int, msgId: Int) = outReadTill.put(dialogId, msgId)
}
