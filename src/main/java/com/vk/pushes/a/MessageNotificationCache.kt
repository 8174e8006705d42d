/*
 * Keeps, per conversation peer id, the push messages seen so far in SerializerCache under the key
 * "push_message_<peerId>". cachePushData turns raw push data into a container and hands it to
 * updateMessages. updateMessages reads the stored info, replaces the entry with the same message
 * id or appends a new one, and writes the whole info back. getSortedMessages reads the same key
 * and orders the list by messageId.
 */
package com.vk.pushes.a

import com.vk.common.cache.SerializerCache
import com.vk.core.extensions.RxExt2
import com.vk.dto.pushes.MessageNotificationInfo
import com.vk.dto.pushes.PushMessage
import com.vk.pushes.messages.url.MessageNotification.MessageNotificationContainer
import io.reactivex.Observable

/**
 * Maintain internal cache for message notifications
 */
object MessageNotificationCache {

    fun loadMessageInfo(peerId: Int): Observable<MessageNotificationInfo> =
        SerializerCache.get("push_message_$peerId")

    /**
     * A null peer id, a missing cache entry or a null message list all yield an empty list rather
     * than null.
     */
    fun getSortedMessages(peerId: Int?): List<PushMessage> {
        return if (peerId == null) {
            emptyList()
        } else RxExt2.blockingGetOrNull(loadMessageInfo(peerId))?.messages?.sortedBy { it.messageId } ?: emptyList()
    }

    fun saveMessageInfo(peerId: Int, info: MessageNotificationInfo) {
        SerializerCache.put("push_message_$peerId", info)
    }

    fun updateMessages(container: MessageNotificationContainer, imageUrl: String?) {
        val lastMessages = RxExt2.blockingGetOrNull(loadMessageInfo(container.peerId))
        val list =
            lastMessages?.messages?.toMutableList() ?: mutableListOf()
        // The text is alternativeText when useAlternativeText is set, otherwise text, and null
        // values become empty strings.
        val currentMessage =
            PushMessage(
                container.messageId,
                (if (container.useAlternativeText) container.alternativeText else container.text).orEmpty(),
                container.extraText.orEmpty()
            )

        var itemUpdated = false
        var updatedMessageId = 0
        // With stored ids [5, 7, 9], an incoming id 7 replaces index 1 and the size stays 3, while
        // id 10 matches nothing and is appended, giving [5, 7, 9, 10].
        for (oldPushMessage in list) {
            if (container.messageId == oldPushMessage.messageId) {
                list[updatedMessageId] = currentMessage
                itemUpdated = true

                break
            }
            updatedMessageId++
        }
        if (!itemUpdated) {
            list.add(currentMessage)
        }

        val messagesInfo = MessageNotificationInfo(container, imageUrl, list)
        saveMessageInfo(container.peerId, messagesInfo)
    }

    fun cachePushData(data: Map<String, String>) {
        updateMessages(MessageNotificationContainer(data), NotificationBuilder.getImageUrl(data))
    }

    /**
     * Clear notifications from cache
     * @param peerId - peer_id
     */
    fun clearMessages(peerId: Int) {
        // Later reads see a null message list, which getSortedMessages turns into an empty list.
        saveMessageInfo(peerId, MessageNotificationInfo(null, null, null))
    }
}
