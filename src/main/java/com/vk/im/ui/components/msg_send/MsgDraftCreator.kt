/*
 * Rebuilds a MsgDraft from a Serializer by reading its fields in a fixed order, which has to match
 * the order they were written in.
 */
package com.vk.im.ui.components.msg_send

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.Attach

class MsgDraftCreator : Serializer.Creator<MsgDraft>() {
    override fun createFromSerializer(s: Serializer): MsgDraft =
            MsgDraft(
                    dialogId = s.readNullableInt(),
                    msgRequestIds = s.readIntArrayList()!!.toList(),
                    body = s.readString()!!,
                    attachments = s.readArrayList(Attach::class.java.classLoader)!!,
                    hasImportantMsg = s.readBoolean(),
                    draftId = s.readLong())

    override fun newArray(size: Int) = arrayOfNulls<MsgDraft>(size)
}
