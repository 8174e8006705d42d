/*
 * Creates the version 1 users.exchange.db schema with a single users table, and upgrades do
 * nothing.
 */
package com.vk.usersstore.a

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class UsersDbHelper(context: Context) : SQLiteOpenHelper(context, "users.exchange.db", null, 1) {
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    override fun onCreate(db: SQLiteDatabase?) {
        // Because user_id is the INTEGER PRIMARY KEY, inserting a duplicate id conflicts;
        // logged_in defaults to 0.
        db?.execSQL("CREATE TABLE users( user_id INTEGER PRIMARY KEY, name TEXT NOT NULL, avatar TEXT, exchange_token TEXT NOT NULL, timestamp INTEGER, logged_in INTEGER DEFAULT 0);")
    }

    private companion object
}
