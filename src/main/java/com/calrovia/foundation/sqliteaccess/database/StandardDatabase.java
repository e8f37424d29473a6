/*
 * Adapts a WCDB SQLiteDatabase to the DAO layer by forwarding every call one-to-one to the wrapped
 * instance. The only added step is in compileStatement, which wraps each compiled SQLiteStatement
 * in a StandardDatabaseStatement so callers never handle the WCDB statement type. getRawDatabase
 * and getSQLiteDatabase both return the same wrapped object.
 */
package com.calrovia.foundation.sqliteaccess.database;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Database on a WCDB SQLiteDatabase.
 */
public class StandardDatabase implements com.calrovia.greendao.database.Database {
    /**
     * All state, including any open transaction, lives in this object, so several wrappers around
     * one SQLiteDatabase share it.
     */
    private final SQLiteDatabase delegate;

    public StandardDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return delegate.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        delegate.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        delegate.execSQL(sql, bindArgs);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return delegate.update(table, values, whereClause, whereArgs);
    }

    @Override
    public void beginTransaction() {
        delegate.beginTransaction();
    }

    @Override
    public void endTransaction() {
        delegate.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        // A new wrapper is created on every call; reusing compiled statements is left to callers
        // such as TableStatements.
        return new StandardDatabaseStatement(delegate.compileStatement(sql));
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public Object getRawDatabase() {
        // Typed as Object so the interface does not expose the WCDB type; getSQLiteDatabase below
        // returns the same object typed.
        return delegate;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return delegate;
    }
}
