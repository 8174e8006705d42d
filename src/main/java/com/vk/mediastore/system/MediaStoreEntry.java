package com.vk.mediastore.system;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo or video of the device's media store. Entries are equal when their uris are.
 */
public class MediaStoreEntry {
    public final int id;
    public final Uri uri;
    public final String path;
    public final boolean isVideo;
    /** The part of a video kept by trimming, in ms; trimEnd 0 keeps the whole video. */
    public int trimStart, trimEnd;

    public MediaStoreEntry(int id, Uri uri, String path, boolean isVideo) {
        this.id = id;
        this.uri = uri;
        this.path = path;
        this.isVideo = isVideo;
    }

    /** The media store's photos (or videos), newest first, at most limit; none when it cannot be read. */
    public static List<MediaStoreEntry> load(Context context, boolean videos, int limit) {
        Uri base = videos ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<MediaStoreEntry> list = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(base, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext() && list.size() < limit) {
                int id = c.getInt(0);
                list.add(new MediaStoreEntry(id, ContentUris.withAppendedId(base, id), c.getString(1), videos));
            }
        } catch (SecurityException e) {
            // No permission to read the media store.
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaStoreEntry && ((MediaStoreEntry) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
