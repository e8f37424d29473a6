/*
 * Stand-in for Tencent WCDB's com.tencent.wcdb.database.SQLiteException.
 */
package com.tencent.wcdb.database;

public class SQLiteException extends com.tencent.wcdb.SQLException {
    public SQLiteException() {
    }

    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }

    /**
     * Turns an exception of Android's SQLite into the WCDB type the callers catch.
     */
    static RuntimeException wrap(RuntimeException e) {
        if (e instanceof android.database.sqlite.SQLiteFullException) {
            return new SQLiteFullException(e.getMessage());
        }
        if (e instanceof android.database.SQLException) {
            return new SQLiteException(e.getMessage(), e);
        }
        return e;
    }
}
