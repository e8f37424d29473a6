/*
 * Opens and sets up the sleep database at schema version 13: the static helpers create or drop all
 * seven sleep tables, the constructors register the same seven DAO classes, and newSession hands
 * those registrations and the database to each DaoSession. OpenHelper builds the tables on first
 * creation. DevOpenHelper answers any version change by dropping every table and creating it
 * again.
 */
package com.calrovia.component.sleep.database.module;

import android.content.Context;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.AbstractDaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseOpenHelper;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Master of DAO (schema version 13): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The same number goes to AbstractDaoMaster and to both OpenHelper constructors. Raising it
     * sends a database stored at a lower version through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 13;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each of these seven DAOs also appears in dropAllTables and in the constructor's
        // registrations, so a new table needs an entry in all three lists.
        SleepAnalysisResultDao.createTable(db, ifNotExists);
        SleepRemarkLocalDao.createTable(db, ifNotExists);
        PillowSleepOriginDao.createTable(db, ifNotExists);
        SleepRemarkDao.createTable(db, ifNotExists);
        SleepStateModuleDao.createTable(db, ifNotExists);
        SleepOriginDao.createTable(db, ifNotExists);
        SleepResultDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SleepAnalysisResultDao.dropTable(db, ifExists);
        SleepRemarkLocalDao.dropTable(db, ifExists);
        PillowSleepOriginDao.dropTable(db, ifExists);
        SleepRemarkDao.dropTable(db, ifExists);
        SleepStateModuleDao.dropTable(db, ifExists);
        SleepOriginDao.dropTable(db, ifExists);
        SleepResultDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // The DevOpenHelper only opens the database here. The session that comes back uses the
        // Session identity scope from newSession().
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wrapping the WCDB database in StandardDatabase lets this constructor share the Database
        // constructor below.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // newSession passes daoConfigMap to every DaoSession.
        registerDaoClass(SleepAnalysisResultDao.class);
        registerDaoClass(SleepRemarkLocalDao.class);
        registerDaoClass(PillowSleepOriginDao.class);
        registerDaoClass(SleepRemarkDao.class);
        registerDaoClass(SleepStateModuleDao.class);
        registerDaoClass(SleepOriginDao.class);
        registerDaoClass(SleepResultDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Same database and DAO configs as newSession(), with an identity scope the caller picks.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in
     * {@link #onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only on a database being created, so false is passed.
            DaoMaster.createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping and then calling onCreate leaves all seven tables empty at the new version,
            // whatever oldVersion was, so every stored sleep row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
