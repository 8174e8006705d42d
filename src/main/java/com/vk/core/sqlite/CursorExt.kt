/*
 * Column-by-name cursor reads that throw when the column is absent.
 */
package com.vk.core.sqlite

import android.database.Cursor

fun Cursor.getString(column: String): String = getString(getColumnIndexOrThrow(column))

fun Cursor.getLong(column: String): Long = getLong(getColumnIndexOrThrow(column))
