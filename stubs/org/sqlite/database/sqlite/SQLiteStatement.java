/*
 * Calls run on the platform's SQLite, unlike the bindings, which bundle their own SQLite build.
 */
package org.sqlite.database.sqlite;

/**
 * Stands in for the SQLite Android bindings' statement (org.sqlite.database): hands on to
 * android.database.sqlite.SQLiteStatement.
 */
public class SQLiteStatement implements java.io.Closeable {
    private final android.database.sqlite.SQLiteStatement st;

    SQLiteStatement(android.database.sqlite.SQLiteStatement st) {
        this.st = st;
    }

    public void bindLong(int index, long value) {
        st.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        st.bindString(index, value);
    }

    public int executeUpdateDelete() {
        return st.executeUpdateDelete();
    }

    public String simpleQueryForString() {
        return st.simpleQueryForString();
    }

    public long executeInsert() {
        return st.executeInsert();
    }

    @Override
    public void close() {
        st.close();
    }
}
