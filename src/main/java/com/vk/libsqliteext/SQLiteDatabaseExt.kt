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
