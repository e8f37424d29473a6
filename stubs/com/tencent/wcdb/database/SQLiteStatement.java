/*
 * Stand-in for Tencent WCDB's com.tencent.wcdb.database.SQLiteStatement: hands every call on to
 * android.database.sqlite.SQLiteStatement.
 */
package com.tencent.wcdb.database;

public final class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        try {
            statement.execute();
        } catch (RuntimeException e) {
            throw SQLiteException.wrap(e);
        }
    }

    public long executeInsert() {
        try {
            return statement.executeInsert();
        } catch (RuntimeException e) {
            throw SQLiteException.wrap(e);
        }
    }

    public int executeUpdateDelete() {
        try {
            return statement.executeUpdateDelete();
        } catch (RuntimeException e) {
            throw SQLiteException.wrap(e);
        }
    }

    public long simpleQueryForLong() {
        try {
            // When the query yields no row, Android's SQLiteDoneException comes out as a plain
            // SQLiteException here. WCDB throws its own SQLiteDoneException in that case.
            return statement.simpleQueryForLong();
        } catch (RuntimeException e) {
            throw SQLiteException.wrap(e);
        }
    }

    public void close() {
        statement.close();
    }
}
