/*
 * Upserts contacts into the search index: each contact is first updated, and inserted only when no
 * row matched. The update statement is prepared once, and the insert statement is prepared on the
 * first miss.
 */
package com.vk.im.engine.internal.storage.delegates.search

import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.contacts.Contact
import com.vk.libsqliteext.bindInt
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteStatement

/**
 * Вставить/Обновить контакты в индекс
 */
internal class SearchContactsUpsert(private val manager: SearchStorageManager, private val values: Collection<Contact>) {

    fun upsertContacts(database: SQLiteDatabase) {
        var stmtInsert1: SQLiteStatement? = null
        val stmtUpdate1 = manager.prepareUpdate(database)
        try {
            values.forEach { contact ->
                stmtUpdate1.bindInt(1, MemberType.CONTACT.id)
                stmtUpdate1.bindInt(2, contact.contactId)
                stmtUpdate1.bindString(3, manager.normalize(contact.nameForSort2))
                stmtUpdate1.bindString(4, manager.normalize(contact.firstName))
                stmtUpdate1.bindInt(5, contact.typeId)
                // Zero changed rows is the only path to the insert; with three contacts where only
                // the second is absent, one insert runs.
                val numUpdats = stmtUpdate1.executeUpdateDelete()
                if (numUpdats == 0) {
                    // Строки нет — вставляем, запрос на вставку готовится один раз
                    val stmtInsert = stmtInsert1 ?: manager.prepareInsert(database).also { stmtInsert1 = it }
                    // These are the same values as the update but in a different parameter order,
                    // plus fixed values at positions 4 and 7.
                    stmtInsert.bindInt(1, contact.typeId)
                    stmtInsert.bindInt(2, MemberType.CONTACT.id)
                    stmtInsert.bindInt(3, contact.contactId)
                    stmtInsert.bindLong(4, 0)
                    stmtInsert.bindString(5, manager.normalize(contact.nameForSort2))
                    stmtInsert.bindString(6, manager.normalize(contact.firstName))
                    stmtInsert.bindInt(7, Int.MAX_VALUE)
                    stmtInsert.executeInsert()
                }
            }
        } finally {
            // This runs even when a bind or execute throws, and the insert is closed only if some
            // contact needed it.
            stmtUpdate1.close()
            stmtInsert1?.close()
        }
    }


}
