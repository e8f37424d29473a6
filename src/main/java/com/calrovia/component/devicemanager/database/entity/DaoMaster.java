/*
 * Sets up and versions the SQLite schema for fourteen DAO-backed tables and hands out sessions
 * over it. The static createAllTables and dropAllTables run each DAO's own table statements. The
 * OpenHelper classes call them from their create and upgrade callbacks at SCHEMA_VERSION. The
 * DaoMaster constructor registers the same DAO classes so that newSession can pass their configs
 * to a DaoSession. The usual path is newDevSession: open a writable database through
 * DevOpenHelper, wrap it in a DaoMaster, then take a session.
 */
package com.calrovia.component.devicemanager.database.entity;

import android.content.Context;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.AbstractDaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseOpenHelper;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.tencent.wcdb.database.SQLiteDatabase;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to both the helper and the master, so DevOpenHelper's onUpgrade receives it as
     * newVersion and wipes every table when it runs.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The same fourteen DAOs appear here, in dropAllTables and in the constructor. A new
        // entity must be added to all three lists, or its table, its drop or its session config
        // will be missing.
        MobileStepReportDao.createTable(db, ifNotExists);
        StepDataDao.createTable(db, ifNotExists);
        DeviceSettingDao.createTable(db, ifNotExists);
        DeviceUserDao.createTable(db, ifNotExists);
        DeviceStatusDao.createTable(db, ifNotExists);
        MobileStepDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        WeightDbDataDao.createTable(db, ifNotExists);
        SleepOriginDataDao.createTable(db, ifNotExists);
        SleepResultDataDao.createTable(db, ifNotExists);
        SleepSegmentDao.createTable(db, ifNotExists);
        SportDbDataDao.createTable(db, ifNotExists);
        SportHeartDbDataDao.createTable(db, ifNotExists);
        SportCalorieDbDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists is forwarded to each DAO unchanged; DevOpenHelper passes true so the DAOs are
        // asked to tolerate tables that are absent.
        MobileStepReportDao.dropTable(db, ifExists);
        StepDataDao.dropTable(db, ifExists);
        DeviceSettingDao.dropTable(db, ifExists);
        DeviceUserDao.dropTable(db, ifExists);
        DeviceStatusDao.dropTable(db, ifExists);
        MobileStepDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        WeightDbDataDao.dropTable(db, ifExists);
        SleepOriginDataDao.dropTable(db, ifExists);
        SleepResultDataDao.dropTable(db, ifExists);
        SleepSegmentDao.dropTable(db, ifExists);
        SportDbDataDao.dropTable(db, ifExists);
        SportHeartDbDataDao.dropTable(db, ifExists);
        SportCalorieDbDataDao.dropTable(db, ifExists);
    }
    
    /**
     * Supplies only onCreate; both constructors pin the version to SCHEMA_VERSION, and upgrade
     * handling is left to subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means the DAOs are not asked to guard against tables that already
            // exist, so this call relies on a schema that holds none of them, as it does after
            // dropAllTables.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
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
            // Every row in all fourteen tables is discarded whatever the two versions are;
            // dropping first leaves onCreate an empty schema for its unguarded creates. For
            // example, going from 17 to 18 ends with empty tables at version 18.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each call builds a new helper and a new master, and the session gets the Session identity
     * scope from newSession().
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    /**
     * Wraps the raw SQLiteDatabase in StandardDatabase so construction goes through the Database
     * constructor below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession's constructor reads a config under each of these classes from daoConfigMap
        // and calls clone on it, so a DAO class absent from the map yields null there and
        // construction fails.
        registerDaoClass(MobileStepReportDao.class);
        registerDaoClass(StepDataDao.class);
        registerDaoClass(DeviceSettingDao.class);
        registerDaoClass(DeviceUserDao.class);
        registerDaoClass(DeviceStatusDao.class);
        registerDaoClass(MobileStepDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(WeightDbDataDao.class);
        registerDaoClass(SleepOriginDataDao.class);
        registerDaoClass(SleepResultDataDao.class);
        registerDaoClass(SleepSegmentDao.class);
        registerDaoClass(SportDbDataDao.class);
        registerDaoClass(SportHeartDbDataDao.class);
        registerDaoClass(SportCalorieDbDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session is the default scope here; the overload below lets the caller pick another type
        // for the same configs.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
