package org.sqlite.database.sqlite;

/**
 * Stands in for the SQLite Android bindings (org.sqlite.database): hands on to the platform's
 * android.database.sqlite database.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }
}
