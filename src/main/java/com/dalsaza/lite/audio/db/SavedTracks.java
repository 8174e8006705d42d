package com.dalsaza.lite.audio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsaza.lite.audio.MusicDatabaseHelper;
import com.vk.common.b.Table;
import com.vk.dto.music.MusicTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The tracks saved on the device: a row each (MusicDatabaseHelper's columns) in the music
 * database, and the downloaded file in the app's files.
 */
public class SavedTracks extends SQLiteOpenHelper {
    private static final String TABLE = "saved_tracks";
    private static SavedTracks instance;
    private final Context context;

    private SavedTracks(Context context) {
        super(context, "music.db", null, 1);
        this.context = context;
    }

    /** The one store of the application. */
    public static synchronized SavedTracks get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SavedTracks(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MusicDatabaseHelper.defineTable(new Table(TABLE)).createSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Where the track's file is downloaded to. */
    public File fileOf(MusicTrack track) {
        return new File(new File(context.getFilesDir(), "music"), track.ownerId + "_" + track.id);
    }

    /** Saves the track's row, in place of any earlier row of the same track. */
    public void save(MusicTrack track) {
        ContentValues values = new ContentValues();
        MusicDatabaseHelper.fillContentValues(values, track);
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, "oid = ? AND aid = ?", new String[]{String.valueOf(track.ownerId), String.valueOf(track.id)});
        db.insert(TABLE, null, values);
    }

    public boolean isSaved(MusicTrack track) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id"}, "oid = ? AND aid = ?",
                new String[]{String.valueOf(track.ownerId), String.valueOf(track.id)}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /** The saved tracks, in the order they were saved. */
    public List<MusicTrack> load() {
        List<MusicTrack> tracks = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, MusicDatabaseHelper.getColumnNames(), null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                MusicTrack track = new MusicTrack();
                MusicDatabaseHelper.fillTrackFromCursor(cursor, track);
                tracks.add(track);
            }
        }
        return tracks;
    }
}
