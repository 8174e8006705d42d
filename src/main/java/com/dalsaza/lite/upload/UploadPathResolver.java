package com.dalsaza.lite.upload;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.vk.core.util.AppContextHolder;

/**
 * Gives the file path and the file name of an upload's source URI: a file URI's own path and
 * last segment; for a content URI, the provider's _data and display-name columns.
 */
class UploadPathResolver {

    UploadPathResolver() {
    }

    public String getPath(Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryColumn(uri, "_data", null, null);
        }
        return uri.getPath();
    }

    String getFileName(Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryColumn(uri, MediaStore.MediaColumns.DISPLAY_NAME, null, null);
        }
        return uri.getLastPathSegment();
    }

    /** The column of the first row the provider answers for the selection, or null. */
    static String queryColumn(Uri uri, String column, String selection, String[] selectionArgs) {
        try (Cursor cursor = AppContextHolder.context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
