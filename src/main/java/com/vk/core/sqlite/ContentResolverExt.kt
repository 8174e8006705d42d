package com.vk.core.sqlite

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

/** The rows of the uri that the selection keeps, with the projection's columns. */
fun ContentResolver.query(uri: Uri, projection: Array<String>, selection: String): Cursor =
        query(uri, projection, selection, null, null) ?: throw IllegalStateException("No provider for $uri")

/** The column's text in the current row, or null when it is null or absent. */
fun Cursor.getStringOrNull(column: String): String? {
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) null else getString(index)
}
