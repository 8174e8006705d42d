package com.vk.dto.pushes

import com.vk.core.serialize.Serializer

/**
 * One message as a push told it, kept to list a dialog's last messages.
 */
class PushMessage(val messageId: Int, val text: String, val extraText: String) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(messageId)
        s.writeString(text)
        s.writeString(extraText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PushMessage>() {
            override fun createFromSerializer(s: Serializer) = PushMessage(s.readInt(), s.readString() ?: "", s.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<PushMessage>(size)
        }
    }
}
