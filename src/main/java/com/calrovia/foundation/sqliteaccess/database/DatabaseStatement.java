package com.calrovia.foundation.sqliteaccess.database;

/**
 * A compiled statement of a Database; the DAOs bind an entity's columns to it.
 */
public interface DatabaseStatement {
    void execute();

    long simpleQueryForLong();

    void bindNull(int index);

    long executeInsert();

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void bindLong(int index, long value);

    void clearBindings();

    void bindDouble(int index, double value);

    void close();

    Object getRawStatement();
}
