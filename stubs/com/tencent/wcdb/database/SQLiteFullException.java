/*
 * Stand-in for Tencent WCDB's com.tencent.wcdb.database.SQLiteFullException (disk full).
 */
package com.tencent.wcdb.database;

public class SQLiteFullException extends SQLiteException {
    public SQLiteFullException() {
    }

    public SQLiteFullException(String error) {
        super(error);
    }
}
