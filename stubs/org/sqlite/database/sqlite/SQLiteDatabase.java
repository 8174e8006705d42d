package org.sqlite.database.sqlite;

/**
 * Stands in for the SQLite Android bindings (org.sqlite.database): hands on to the platform's
 * android.database.sqlite database.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    /**
     * Unlike the SQLite Android bindings, which bundle their own SQLite build, SQL here runs on
     * the device's platform SQLite.
     */
    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public android.database.Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
