/*
 * Entry point of the event report database: the constructor registers EventReportsDao and
 * EventReportDao under schema version 1, and newSession builds a DaoSession from that registry.
 * The nested OpenHelper creates both tables on a new database, and DevOpenHelper also rebuilds
 * them on upgrade by dropping everything.
 */
package com.calrovia.businesslogic.lsreport.dao;

import android.content.Context;

import com.calrovia.foundation.sqliteaccess.AbstractDaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseOpenHelper;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Master of the event report database (schema version 1): its tables and sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper, so the two use the same schema version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        EventReportsDao.createTable(db, ifNotExists);
        EventReportDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        EventReportsDao.dropTable(db, ifExists);
        EventReportDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw WCDB SQLiteDatabase in StandardDatabase, then continues in the Database
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(EventReportsDao.class);
        registerDaoClass(EventReportDao.class);
    }

    @Override
    public DaoSession newSession() {
        // A session made without an explicit scope gets IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the schema on a new database.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false here, so the plain CREATE TABLE fails if either table already
            // exists.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every stored report is lost, whatever the old and new versions are: IF EXISTS keeps
            // a missing table from failing the drop, and onCreate then builds both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
