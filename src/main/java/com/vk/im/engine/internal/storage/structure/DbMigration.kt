/*
 * Upgrades the local messenger SQLite database from an older schema version to a newer one, all
 * inside one transaction. Migration steps are keyed by target version in an insertion-ordered map.
 * migrate walks every version from oldVersion + 1 up to newVersion, runs the step registered for
 * that version and skips versions with no entry. A step returning true stops the walk;
 * recreateSchema returns true after dropping the schema. Databases below 154, and any step that
 * throws, fall back to recreateSchema, and a thrown step is logged first.
 */
package com.vk.im.engine.internal.storage.structure

import com.vk.analytics.eventtracking.VkTracker
import com.vk.core.sqlite.SqlUtils
import com.vk.core.sqlite.getIntOrNull
import com.vk.im.engine.models.Member
import com.vk.libsqliteext.recreateFtsTables
import com.vk.libsqliteext.simpleQueryOrNull
import com.vk.libsqliteext.transaction
import org.sqlite.database.sqlite.SQLiteDatabase

internal object DbMigration {
    /** Миграции по целевой версии БД */
    private val MIGRATIONS =
        linkedMapOf<Int, (Args) -> Boolean>(
            155 to ::clearNestedMessages,
            156 to ::createContactsTable,
            157 to ::createDialogsHistoryCount,
            158 to ::addUsersContactName,
            159 to ::addContactsNewUser,
            160 to ::addDialogsMsgRequestStatus,
            161 to ::createUsersDeactivatedIndex,
            162 to ::resetDialogsMsgRequestStatus,
            163 to ::runTo163Migration,
            164 to ::clearAttachesTypes18And20,
            165 to ::clearAttachesType22,
            166 to ::runTo166Migration,
            167 to ::clearAttachesType23,
            168 to ::addUsersBlockedByMe,
            169 to ::deleteAccountInfo,
            170 to ::deleteAccountInfoV2,
            171 to ::deleteAccountInfoV3,
            172 to ::clearAttachesType18,
            173 to ::addDialogsUnreadMentionIds,
            174 to ::dropBgTasks,
            175 to ::clearAttachesTypes5To20,
            176 to ::runTo176Migration,
            177 to ::recreateMessagesIndexes,
            178 to ::runTo178Migration,
            179 to ::clearAttachesType10
        )

    /** Сбрасываем сообщения и закреплённые сообщения диалогов с вложениями указанного типа и удаляем эти вложения */
    private fun clearAttachesByContentType(args: Args, contentType: Int) {
        // The script is split on ';' so that execSQL gets one statement per call, and blank pieces
        // such as the text after the last ';' are dropped. The order matters: both UPDATEs find
        // their rows through the attach tables, so they must run before the two DELETEs empty
        // those rows.
        for (query in SqlUtils.prepareScript(
            """
            UPDATE messages
            SET phase_id = 0, attach = NULL, nested = NULL
            WHERE local_id IN(
                SELECT msg_local_id
                FROM message_attaches
                WHERE content_type = $contentType);

            UPDATE dialogs
            SET phase_id = 0,
                pinned_msg_visible = 0,
                pinned_msg_exists = 0,
                pinned_msg_vk_id = NULL,
                pinned_msg_cnv_msg_id = NULL,
                pinned_msg_from_type = NULL,
                pinned_msg_from_id = NULL,
                pinned_msg_time = NULL,
                pinned_msg_title = NULL,
                pinned_msg_body = NULL,
                pinned_msg_attaches = NULL,
                pinned_msg_nested = NULL
            WHERE id IN(
                SELECT dialog_id
                FROM dialog_pinned_msg_attaches
                WHERE content_type = $contentType);

            DELETE FROM message_attaches WHERE content_type = $contentType;
            DELETE FROM dialog_pinned_msg_attaches WHERE content_type = $contentType;
            """
        ).split(';').filter { !it.isBlank() }) {
            // Runs inside the transaction opened by migrate. For a single content type this
            // executes four statements.
            args.db.execSQL(query)
        }
    }

    /**
     * Clears content types 5 to 10, 12 and 20, one call per type; types 11 and 13 to 19 are left
     * as they are.
     */
    private fun clearAttachesTypes5To20(args: Args): Boolean {
        args.apply {
            clearAttachesByContentType(this, 5)
            clearAttachesByContentType(this, 6)
            clearAttachesByContentType(this, 7)
            clearAttachesByContentType(this, 8)
            clearAttachesByContentType(this, 9)
            clearAttachesByContentType(this, 10)
            clearAttachesByContentType(this, 12)
            clearAttachesByContentType(this, 20)
        }
        // false lets migrate go on to the next version.
        return false
    }

    /**
     * let discards the Args returned by apply and yields false.
     */
    private fun clearAttachesType10(args: Args): Boolean =
        args.apply { clearAttachesByContentType(this, 10) }.let { false }

    /** Удаляем сохранённую account_info */
    private fun deleteAccountInfo(args: Args): Boolean {
        // Deletes nothing and raises no error when the key is absent.
        args.db.execSQL("DELETE FROM key_value WHERE key = 'account_info'")
        return false
    }

    /** Повторно удаляем сохранённую account_info */
    private fun deleteAccountInfoV2(args: Args): Boolean {
        // Registered for 170, so a database already at 169 still runs the delete once more.
        args.db.execSQL("DELETE FROM key_value WHERE key = 'account_info'")
        return false
    }

    /** Повторно удаляем сохранённую account_info */
    private fun deleteAccountInfoV3(args: Args): Boolean {
        // Registered for 171, the third pass of the same delete.
        args.db.execSQL("DELETE FROM key_value WHERE key = 'account_info'")
        return false
    }

    private fun clearAttachesType18(args: Args): Boolean =
        args.apply { clearAttachesByContentType(this, 18) }.let { false }

    private fun clearAttachesTypes18And20(args: Args): Boolean =
        args.apply {
            clearAttachesByContentType(this, 18)
            clearAttachesByContentType(this, 20)
        }.let { false }

    private fun clearAttachesType22(args: Args): Boolean =
        args.apply { clearAttachesByContentType(this, 22) }.let { false }

    private fun clearAttachesType23(args: Args): Boolean =
        args.apply { clearAttachesByContentType(this, 23) }.let { false }

    /**
     * The first two updates reset phase_id only on rows that had nested content. The draft update
     * clears draft_msg on every dialog.
     */
    private fun clearNestedMessages(args: Args): Boolean {
        listOf(
            "UPDATE dialogs SET pinned_msg_nested = NULL, phase_id = 0 WHERE pinned_msg_nested IS NOT NULL",
            "UPDATE messages SET nested = NULL, phase_id = 0 WHERE nested IS NOT NULL",
            "UPDATE dialogs SET draft_msg = NULL"
        ).forEach {
            args.db.execSQL(it)
        }
        return false
    }

    /** Удаляем таблицу bg_tasks */
    private fun dropBgTasks(args: Args): Boolean {
        args.db.execSQL("DROP TABLE IF EXISTS bg_tasks")
        return false
    }

    /** Колонка с id непрочитанных упоминаний в диалоге */
    private fun addDialogsUnreadMentionIds(args: Args): Boolean {
        // In SQLite, an added column without a default is NULL on existing rows.
        args.db.execSQL("ALTER TABLE dialogs ADD COLUMN unread_mention_msg_vk_ids BLOB")
        return false
    }

    /** Создание колонки contact_name */
    private fun addUsersContactName(args: Args): Boolean {
        listOf(
            "ALTER TABLE users ADD COLUMN contact_name TEXT"
        ).forEach {
            args.db.execSQL(it)
        }
        return false
    }

    /** Создание колонок new_user */
    private fun addContactsNewUser(args: Args): Boolean {
        // SQLite needs a non-null default to add a NOT NULL column, so existing contacts get
        // new_user = 0 and new_user_pending = NULL.
        listOf(
            "ALTER TABLE contacts ADD COLUMN new_user INT NOT NULL DEFAULT 0",
            "ALTER TABLE contacts ADD COLUMN new_user_pending INT"
        ).forEach {
            args.db.execSQL(it)
        }
        return false
    }

    /** Создание колонок фильтрации диалогов */
    private fun addDialogsMsgRequestStatus(args: Args): Boolean {
        // Existing dialogs get status 1 in both NOT NULL columns. DROP INDEX has no IF EXISTS, so
        // a missing idx_dialogs_count_unread throws and migrate falls back to recreateSchema.
        listOf(
            "ALTER TABLE dialogs ADD COLUMN msg_request_status INT NOT NULL DEFAULT 1",
            "ALTER TABLE dialogs ADD COLUMN msg_request_status_pending INT",
            "ALTER TABLE dialogs ADD COLUMN msg_request_status_desired INT NOT NULL DEFAULT 1",

            "DROP INDEX idx_dialogs_count_unread", // удаляем старый индекс

            "CREATE INDEX idx_dialogs_msg_request_status_pending ON dialogs(msg_request_status_pending)",
            "CREATE INDEX idx_dialogs_filter ON dialogs(msg_request_status_desired,count_unread)" // создаем новый
        ).forEach {
            args.db.execSQL(it)
        }
        return false
    }

    /** Создание таблицы dialogs_history_count */
    private fun createDialogsHistoryCount(args: Args): Boolean {
        args.db.execSQL(
            """
            CREATE TABLE dialogs_history_count(
                filter_id INT NOT NULL PRIMARY KEY,
                count INT NOT NULL,
                phase_id INT NOT NULL
            );
        """
        )

        // Переносим счетчик непрочитанных диалогов из key_value в dialogs_history_count
        val didChats = args.db.simpleQueryOrNull("SELECT value FROM key_value WHERE key = 'dialogs_unread_count_value'").getIntOrNull()
        val didChatsPhase = args.db.simpleQueryOrNull("SELECT value FROM key_value WHERE key = 'dialogs_unread_count_phase'").getIntOrNull()
        // The counter is carried over only when both values are present. Otherwise
        // dialogs_history_count stays empty.
        if (didChats != null && didChatsPhase != null) {
            // Both values are Ints, so they are interpolated into the SQL as numbers; the row is
            // stored under filter_id 1.
            args.db.execSQL("INSERT INTO dialogs_history_count(filter_id,count,phase_id) VALUES(1,$didChats,$didChatsPhase)")
        }
        return false
    }

    /** Создание индекса для фильтрации по флагу deactivated */
    private fun createUsersDeactivatedIndex(args: Args): Boolean {
        listOf(
            "CREATE INDEX idx_users_deactivated ON users(deactivated)"
        ).forEach {
            args.db.execSQL(it)
        }
        return false
    }

    /** Создание колонки blocked_by_me */
    private fun addUsersBlockedByMe(args: Args): Boolean {
        args.db.execSQL(
            "ALTER TABLE users ADD COLUMN blocked_by_me INT NOT NULL DEFAULT 0"
        )
        return false
    }

    /** Миграция вынесена в [DbMigrationTo163] */
    private fun runTo163Migration(args: Args): Boolean {
        return DbMigrationTo163.migrate(args)
    }

    /** Миграция вынесена в [DbMigrationTo166] */
    private fun runTo166Migration(args: Args): Boolean {
        return DbMigrationTo166.migrate(args)
    }

    /** Сбрасываем статус запроса на переписку у всех диалогов */
    private fun resetDialogsMsgRequestStatus(args: Args): Boolean {
        // Overrides the default of 1 set by the step for 160. A database at 159 runs 160 and then
        // this step, so every dialog ends with 0 in both columns.
        args.db.execSQL(
            "UPDATE dialogs SET msg_request_status = 0, msg_request_status_desired = 0"
        )
        return false
    }

    /** Миграция вынесена в [DbMigrationTo176] */
    private fun runTo176Migration(args: Args): Boolean {
        return DbMigrationTo176.migrate(args)
    }

    /** Пересоздание индексов */
    private fun recreateMessagesIndexes(args: Args): Boolean {
        // None of the DROP statements uses IF EXISTS, so a missing table or index throws and
        // triggers the fallback to recreateSchema. idx_dialogs_filter is rebuilt with id added as
        // a third column.
        listOf(
            "DROP TABLE messages_history_latest",

            "DROP INDEX idx_messages_sync_state_count",
            "CREATE INDEX idx_messages_sync_state ON messages(sync_state,dialog_id)",
            "CREATE INDEX idx_messages_dialog_latest ON messages(dialog_id,is_hidden,weight) WHERE is_hidden = 0",
            "CREATE INDEX idx_messages_weight ON messages(weight)",

            "DROP INDEX idx_dialogs_filter", // удаляем старый индекс
            "CREATE INDEX idx_dialogs_filter ON dialogs(msg_request_status_desired,count_unread,id)" // создаем новый
        ).forEach {
            args.db.execSQL(it)
        }
        return false
    }

    /** Миграция вынесена в [DbMigrationTo178] */
    private fun runTo178Migration(args: Args): Boolean {
        return DbMigrationTo178.migrate(args)
    }

    /** Создание таблицы контактов и связи их с пользователями */
    private fun createContactsTable(args: Args): Boolean {
        // Contacts are keyed by phone, and users gets a nullable contact_id linking a user to a
        // contact.
        listOf(
            """
                CREATE TABLE contacts(
                    phone TEXT NOT NULL PRIMARY KEY,
                    id INT NOT NULL,
                    local_phone TEXT NOT NULL,
                    name TEXT NOT NULL,
                    local_name TEXT NOT NULL,
                    user_id INT,
                    device_local_id TEXT,
                    sync_time INT NOT NULL
                )
                """,
            "CREATE INDEX idx_contacts_id ON contacts(id)",
            "CREATE INDEX idx_contacts_device_local_id ON contacts(device_local_id)",
            "CREATE INDEX idx_contacts_name ON contacts(name)",
            "CREATE INDEX idx_contacts_user_id ON contacts(user_id)",

            "ALTER TABLE users ADD COLUMN contact_id INT",
            "CREATE INDEX idx_users_contact_id ON users(contact_id)"
        ).forEach {
            args.db.execSQL(it)
        }
        return false
    }

    /**
     * Clears the FTS tables through recreateFtsTables, then drops the schema with DbSchema.drop.
     * It returns true so that migrate stops when this is used as a step; in the catch block of
     * migrate the result is ignored.
     */
    fun recreateSchema(args: Args): Boolean {
        args.db.recreateFtsTables()
        DbSchema.drop(args.db)
        return true
    }

    /**
     * migrate uses oldVersion and newVersion as the range it walks, and the whole object is handed
     * to every step.
     */
    data class Args(
        val db: SQLiteDatabase,
        val oldVersion: Int,
        val newVersion: Int,
        val currentMember: Member
    )

    fun migrate(args: Args) {
        /**
         * Every step, and every fallback to recreateSchema, runs inside this one transaction
         * block.
         */
        args.db.transaction {
            // The first step targets 155, so a database older than 154 cannot be upgraded and is
            // rebuilt instead.
            if (args.oldVersion < 154) {
                recreateSchema(args)
                return@transaction
            }

            // Holds the last version whose step was started; it is used only in the failure
            // message.
            var migrationVersion = args.oldVersion + 1

            try {
                // If newVersion is not greater than oldVersion the range is empty and nothing
                // runs. For example, going from 160 to 165 runs the steps for 161 to 165 in order.
                for (currentVersion in (args.oldVersion + 1)..args.newVersion) {
                    // continue skips versions that have no registered step.
                    val processor = MIGRATIONS[currentVersion] ?: continue
                    migrationVersion = currentVersion

                    val break2 = processor(args)
                    // A true result leaves the transaction block, so later versions are never run.
                    if (break2) return@transaction
                }
            } catch (e: Throwable) {
                // For example, a step for 163 that throws while going to 179 gives "Migration
                // failed to version=163, actual version=179".
                val throwableString = "Migration failed to version=$migrationVersion, " +
                        "actual version=${args.newVersion}"
                val migrationException = DbMigrationException(throwableString, e)
                VkTracker.logException(migrationException)

                // The exception is swallowed here, and the database falls back to recreateSchema
                // the same way as one older than 154.
                recreateSchema(args)
            }
        }
    }
}
