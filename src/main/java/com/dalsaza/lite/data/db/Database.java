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

    private final Context context;

    private Database(Context context) {
        super(context, "app.db", null, 1);
        this.context = context;
    }

    /** One helper for the application (a new one when the application is another). */
    public static synchronized Database getInst(Context context) {
        Context app = context.getApplicationContext();
        if (inst == null || inst.context != app) {
            inst = new Database(app);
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
