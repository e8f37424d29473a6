/*
 * Lists the database operations that the DAOs, queries and sessions rely on: raw and compiled SQL,
 * row updates, transaction control and closing. getRawDatabase exposes the underlying object for
 * code that needs the native API.
 */
package com.calrovia.foundation.sqliteaccess.database;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;

/**
 * The database the DAOs work on (the generated DaoMaster/DaoSession/Dao classes take it).
 */
public interface Database {
    Cursor rawQuery(String sql, String[] selectionArgs);

    void execSQL(String sql) throws SQLException;

    void execSQL(String sql, Object[] bindArgs) throws SQLException;

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    void beginTransaction();

    void endTransaction();

    boolean inTransaction();

    void setTransactionSuccessful();

    DatabaseStatement compileStatement(String sql);

    /**
     * The delete query checks this so it can run inside a transaction the calling thread already
     * holds instead of opening its own.
     */
    boolean isDbLockedByCurrentThread();

    void close();

    Object getRawDatabase();
}
