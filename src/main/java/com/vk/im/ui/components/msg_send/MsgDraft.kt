package com.vk.im.ui.components.msg_send

import com.vk.common.cache.SerializerCache
import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.Attach
import io.reactivex.Observable

/**
 * A message being written in a dialog, kept while its chat is closed: the text, its attachments
 * and the messages it answers.
 */
class MsgDraft(
        val dialogId: Int?,
        val msgRequestIds: List<Int>,
        val body: String,
        val attachments: List<Attach>,
        val hasImportantMsg: Boolean,
        val draftId: Long) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeNullableInt(dialogId)
        s.writeIntArray(msgRequestIds.toIntArray())
        s.writeString(body)
        s.writeList(attachments)
        s.writeBoolean(hasImportantMsg)
        s.writeLong(draftId)
    }

    companion object {
        @JvmField
        val CREATOR = MsgDraftCreator()

        private fun key(dialogId: Int) = "im_draft_$dialogId"

        /** The dialog's kept draft, if any. */
        fun load(dialogId: Int): Observable<MsgDraft> = SerializerCache.get(key(dialogId))

        /** Keeps the text as the dialog's draft; an empty text drops it. */
        fun save(dialogId: Int, text: String) {
            if (text.isEmpty()) SerializerCache.remove(key(dialogId))
            else SerializerCache.put(key(dialogId), MsgDraft(dialogId, emptyList(), text, emptyList(), false, System.currentTimeMillis()))
        }
    }
}

/** A message to share into a dialog: a draft that may go as a forward. */
class MsgShare(
        val dialogId: Int?,
        val msgRequestIds: List<Int>,
        val body: String,
        val attachments: List<Attach>,
        val hasImportantMsg: Boolean,
        val draftId: Long,
        val addAsForward: Boolean?) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeNullableInt(dialogId)
        s.writeIntArray(msgRequestIds.toIntArray())
        s.writeString(body)
        s.writeList(attachments)
        s.writeBoolean(hasImportantMsg)
        s.writeLong(draftId)
        s.writeNullableBoolean(addAsForward)
    }

    companion object {
        @JvmField
        val CREATOR = MsgShareCreator()
    }
}
