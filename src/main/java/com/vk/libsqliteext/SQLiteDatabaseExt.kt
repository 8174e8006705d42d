package com.vk.libsqliteext

import android.database.sqlite.SQLiteDatabase

/** Runs the block in one database transaction: all of it is written, or none (it threw). */
inline fun <T> SQLiteDatabase.transaction(block: SQLiteDatabase.() -> T): T {
    beginTransaction()
    try {
        val result = block()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

/** [transaction] for the SQLite bindings' database. */
inline fun <T> org.sqlite.database.sqlite.SQLiteDatabase.transaction(block: org.sqlite.database.sqlite.SQLiteDatabase.() -> T): T {
    beginTransaction()
    try {
        val result = block()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

/** The first column of the query's first row, or null when it gives no row. */
fun org.sqlite.database.sqlite.SQLiteDatabase.simpleQueryOrNull(sql: String): String? =
    compileStatement(sql).use {
        try {
            it.simpleQueryForString()
        } catch (e: android.database.sqlite.SQLiteDoneException) {
            null
        }
    }

/** Drops each full-text (virtual) table and creates it again from its stored definition, empty. */
fun org.sqlite.database.sqlite.SQLiteDatabase.recreateFtsTables() {
    val tables = rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'table' AND sql LIKE 'CREATE VIRTUAL TABLE%'", null).use {
        generateSequence { if (it.moveToNext()) it.getString(0) to it.getString(1) else null }.toList()
    }
    for ((name, sql) in tables) {
        execSQL("DROP TABLE \"$name\"")
        execSQL(sql)
    }
}
