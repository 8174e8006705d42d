package com.vk.im.engine.internal.storage.delegates.users

import com.vk.im.engine.models.users.User

/**
 * Класс для конструирования копии 'user' с заданным контактом
 */
internal class UserWithContact(val contactId: Int?, val contactName: String?) {

    /**
     * Returns a copy, and a null contactId or contactName clears that field.
     */
    fun withContact(user: User): User {
        return user.copy(contactId = contactId, contactName = contactName)
    }

}
