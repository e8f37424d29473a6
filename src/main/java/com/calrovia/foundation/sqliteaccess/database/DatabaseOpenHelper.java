/*
 * Connects the WCDB open-helper lifecycle to the Database interface. Each SQLiteDatabase callback
 * (create, upgrade, open) is wrapped and forwarded to an overload taking Database, which
 * subclasses override. getWritableDb and getReadableDb wrap the opened database the same way. The
 * Database overloads do nothing by default.
 */
package com.calrovia.foundation.sqliteaccess.database;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * Open helper of the generated DaoMasters: creates/upgrades the schema through Database.
 */
public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

    private final int version;

    public DatabaseOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.version = version;
    }

    public Database getWritableDb() {
        return wrap(getWritableDatabase());
    }

    public Database getReadableDb() {
        return wrap(getReadableDatabase());
    }

    /**
     * Each call makes a new wrapper around the same SQLiteDatabase; overriding it changes the
     * Database type that every callback and getter sees.
     */
    protected Database wrap(SQLiteDatabase sqLiteDatabase) {
        return new StandardDatabase(sqLiteDatabase);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onCreate(wrap(db));
    }

    /**
     * Override this if you do not want to depend on the SQLiteDatabase API.
     */
    public void onCreate(Database db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion pass through unchanged from the base helper's call.
        onUpgrade(wrap(db), oldVersion, newVersion);
    }

    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        onOpen(wrap(db));
    }

    public void onOpen(Database db) {
    }
}
