package com.vk.im.engine.internal.storage.structure

import org.sqlite.database.sqlite.SQLiteDatabase

/** The engine database's schema; the tables themselves are created by ImDbHelper.onCreate. */
internal object DbSchema {
    /** Drops every table of the database (and with them their indexes). */
    fun drop(db: SQLiteDatabase) {
        val tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'", null).use {
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }
        for (table in tables) db.execSQL("DROP TABLE IF EXISTS \"$table\"")
    }
}

/** A migration step failed; the schema is rebuilt. */
class DbMigrationException(message: String, cause: Throwable) : Exception(message, cause)

/*
 * The steps to 163, 166, 176 and 178 were kept apart from DbMigration; what they change is not
 * part of the project, so each rebuilds the schema (true: no later step applies).
 */
internal object DbMigrationTo163 {
    fun migrate(args: DbMigration.Args) = DbMigration.recreateSchema(args)
}

internal object DbMigrationTo166 {
    fun migrate(args: DbMigration.Args) = DbMigration.recreateSchema(args)
}

internal object DbMigrationTo176 {
    fun migrate(args: DbMigration.Args) = DbMigration.recreateSchema(args)
}

internal object DbMigrationTo178 {
    fun migrate(args: DbMigration.Args) = DbMigration.recreateSchema(args)
}
