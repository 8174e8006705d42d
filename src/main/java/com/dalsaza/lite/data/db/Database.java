package com.dalsaza.lite.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database: the bookmarks kept offline (fave_cache: one row a bookmark, its type,
 * the serialized item, its web address and whether that page is archived).
 */
public final class Database extends SQLiteOpenHelper {

    private static Database inst;

    private Database(Context context) {
        super(context, "app.db", null, 1);
    }

    public static synchronized Database getInst(Context context) {
        if (inst == null) {
            inst = new Database(context.getApplicationContext());
        }
        return inst;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fave_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL,"
                + " item_key TEXT NOT NULL UNIQUE, data BLOB NOT NULL, url TEXT, archived INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
