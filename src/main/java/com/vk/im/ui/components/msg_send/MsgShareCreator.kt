/*
 * Rebuilds a MsgShare from a Serializer, reading the same fields in the same order as
 * MsgDraftCreator, then a nullable addAsForward flag.
 */
package com.vk.im.ui.components.msg_send

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.Attach

class MsgShareCreator : Serializer.Creator<MsgShare>() {
    override fun createFromSerializer(s: Serializer) =
            MsgShare(
                    dialogId = s.readNullableInt(),
                    msgRequestIds = s.readIntArrayList()!!.toList(),
                    body = s.readString()!!,
                    attachments = s.readArrayList(Attach::class.java.classLoader)!!,
                    hasImportantMsg = s.readBoolean(),
                    draftId = s.readLong(),
                    addAsForward = s.readNullableBoolean())

    override fun newArray(size: Int) = arrayOfNulls<MsgShare>(size)
}
