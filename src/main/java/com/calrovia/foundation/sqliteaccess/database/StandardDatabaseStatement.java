/*
 * Adapts a WCDB SQLiteStatement by forwarding every bind, execute and close call unchanged. DAOs
 * bind column values by index, then run execute, executeInsert or simpleQueryForLong;
 * clearBindings resets the values before the statement is reused.
 */
package com.calrovia.foundation.sqliteaccess.database;

import com.tencent.wcdb.database.SQLiteStatement;

/**
 * DatabaseStatement on a WCDB SQLiteStatement.
 */
public class StandardDatabaseStatement implements com.calrovia.greendao.database.DatabaseStatement {
    private final SQLiteStatement delegate;

    public StandardDatabaseStatement(SQLiteStatement delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute() {
        delegate.execute();
    }

    @Override
    public long simpleQueryForLong() {
        return delegate.simpleQueryForLong();
    }

    /**
     * Indexes follow SQLite's convention and start at 1 for the first '?'.
     */
    @Override
    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    @Override
    public long executeInsert() {
        return delegate.executeInsert();
    }

    @Override
    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public void clearBindings() {
        delegate.clearBindings();
    }

    @Override
    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public Object getRawStatement() {
        // Typed as Object so the interface does not expose the WCDB statement type.
        return delegate;
    }
}
