/*
 * Keeps what is known of a dialog's message pushes in a form the Serializer can write and read
 * back. serializeTo writes the container's data, the picture address and the messages in that
 * order. The creator reads them back in the same order, so the two sides must change together.
 */
package com.vk.dto.pushes

import com.vk.core.serialize.Serializer
import com.vk.pushes.messages.url.MessageNotification.MessageNotificationContainer

/**
 * What is kept of a dialog's message pushes: the last push's data, its picture and the messages.
 */
class MessageNotificationInfo(val container: MessageNotificationContainer?, val imageUrl: String?, val messages: List<PushMessage>?) :
    Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeSerializable(container?.let { HashMap(it.data) })
        s.writeString(imageUrl)
        s.writeStreamParcelableList(messages)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<MessageNotificationInfo>() {
            override fun createFromSerializer(s: Serializer): MessageNotificationInfo {
                // The container is rebuilt from its data map alone; when the map reads back as
                // null, the restored info has no container.
                val data = s.readSerializable<HashMap<String, String>>()
                val imageUrl = s.readString()
                val messages = s.readArrayList<PushMessage>(PushMessage::class.java.classLoader)
                return MessageNotificationInfo(data?.let { MessageNotificationContainer(it) }, imageUrl, messages)
            }

            override fun newArray(size: Int) = arrayOfNulls<MessageNotificationInfo>(size)
        }
    }
}
