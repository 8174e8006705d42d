/*
 * Binds an Int to the statement's 1-based parameter slot as a long.
 */
package com.vk.libsqliteext

import org.sqlite.database.sqlite.SQLiteStatement

fun SQLiteStatement.bindInt(index: Int, value: Int) = bindLong(index, value.toLong())
