/*
 * Opens the engine's SQLite database for one user, with the user id in the file name so each
 * account keeps its own file. A new file gets the whole SCHEMA in onCreate. A file at an older
 * version goes through DbMigration in onUpgrade, and when the migration leaves no key_value table,
 * the full schema is created again. StorageManager holds one helper, and its delegates read and
 * write these tables through it.
 */
package com.vk.im.engine.internal.storage

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.vk.im.engine.internal.storage.structure.DbMigration
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType

/**
 * The engine's database, one file per signed-in user.
 */
internal class ImDbHelper(context: Context, private val userId: Int) :
        SQLiteOpenHelper(context, "im_engine_$userId.db", null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // Runs the statements in list order, so the two indexes come after the tables they cover,
        // since CREATE INDEX fails on a table that does not exist yet.
        for (sql in SCHEMA) db.execSQL(sql)
    }

    /**
     * SQLiteOpenHelper calls this when the file's stored version is below VERSION, and it runs
     * inside the helper's upgrade transaction.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The migration is told which user owns the database, as a USER member with this helper's
        // userId.
        val member = Member(MemberType.USER, userId)
        // The platform database is wrapped in the org.sqlite SQLiteDatabase type that
        // DbMigration.Args takes, and passed along with the old and new version numbers.
        DbMigration.migrate(DbMigration.Args(org.sqlite.database.sqlite.SQLiteDatabase(db), oldVersion, newVersion, member))
        // A failed or too old migration drops the schema: it is created anew.
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'key_value'") == 0L) onCreate(db)
    }

    companion object {
        /** The last step of DbMigration. */
        const val VERSION = 179
        /**
         * One CREATE statement per entry. messages.local_id is AUTOINCREMENT, so local ids are not
         * handed out again after deletes. idx_messages_dialog on (dialog_id, vk_id) matches the
         * per-dialog queries by vk_id, such as MAX(vk_id) and the unread count.
         */
        private val SCHEMA = listOf(
                "CREATE TABLE key_value(key TEXT PRIMARY KEY, value TEXT)",
                "CREATE TABLE users(id INTEGER PRIMARY KEY, first_name TEXT, last_name TEXT, deactivated INTEGER, " +
                        "blocked_by_me INTEGER, contact_id INTEGER, contact_name TEXT, sync_time INTEGER)",
                "CREATE TABLE contacts(id INTEGER PRIMARY KEY, name TEXT, phone TEXT, local_phone TEXT, " +
                        "local_name TEXT, sync_time INTEGER, avatar TEXT, android_id TEXT, new_user_pending INTEGER, " +
                        "new_user INTEGER, user_id INTEGER)",
                "CREATE TABLE groups_list(id INTEGER PRIMARY KEY, name TEXT, closed INTEGER)",
                "CREATE TABLE dialogs(id INTEGER PRIMARY KEY, read_till_in_msg_vk_id INTEGER DEFAULT 0, " +
                        "read_till_out_msg_vk_id INTEGER DEFAULT 0, count_unread INTEGER DEFAULT 0, unread_mention_msg_ids TEXT, members_seq_no INTEGER, " +
                        "msg_request_status INT NOT NULL DEFAULT 1, msg_request_status_pending INT, pending_in_read INT, pending_count_unread INT, keyboard TEXT, " +
                        "weight INTEGER DEFAULT 0, title TEXT, members_count INTEGER, all_members_count INTEGER, preview_member_ids TEXT, " +
                        "pinned_msg TEXT, pinned_msg_visible INTEGER DEFAULT 1, is_original_msg INTEGER DEFAULT 0, flags INTEGER DEFAULT 0, " +
                        "is_original_flags INTEGER DEFAULT 1, keyboard_in_storage INTEGER DEFAULT 0, name TEXT, phase INTEGER DEFAULT 0, bar TEXT)",
                "CREATE TABLE dialogs_members(dialog_id INTEGER, position INTEGER, member_type INTEGER, member_id INTEGER, " +
                        "invited_by_type INTEGER, invited_by_id INTEGER, join_date INTEGER, is_admin INTEGER, can_kick INTEGER)",
                "CREATE TABLE messages(local_id INTEGER PRIMARY KEY AUTOINCREMENT, vk_id INTEGER, dialog_id INTEGER, " +
                        "from_id INTEGER, is_incoming INTEGER, is_read INTEGER DEFAULT 0, time INTEGER, body TEXT, is_important INTEGER DEFAULT 0, search_text TEXT, content BLOB)",
                "CREATE TABLE queue_access(queue_id TEXT PRIMARY KEY, key TEXT, ts INTEGER, update_time INTEGER)",
                "CREATE TABLE search_index(type_id INTEGER, member_type INTEGER, member_id INTEGER, time INTEGER, " +
                        "name TEXT, first_name TEXT, weight INTEGER)",
                "CREATE TABLE dialogs_history_meta(filter INTEGER PRIMARY KEY, weight INTEGER, is_forced INTEGER, uuid INTEGER)",
                "CREATE INDEX idx_contacts_user_id ON contacts(user_id)",
                "CREATE INDEX idx_messages_dialog ON messages(dialog_id,vk_id)")
    }
}
