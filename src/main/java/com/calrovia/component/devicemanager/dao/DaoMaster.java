/*
 * Creates and drops the six DAO tables as one group, registers their DAO classes, and hands out
 * DaoSession objects that share this master's database and configuration map. A helper's onCreate
 * builds the tables in a new file, and DevOpenHelper's onUpgrade rebuilds them from scratch.
 */
package com.calrovia.component.devicemanager.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Binds a database to the six DAO classes that DaoSession holds. DatabaseHelper opens the same
 * file as the live database.entity.DaoMaster, so both use its schema version and the tables are
 * only created where missing.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Because the version is taken from the other DaoMaster, raising it there also makes a helper
     * here run onUpgrade on a file that stores a lower version.
     */
    public static final int SCHEMA_VERSION = com.calrovia.component.devicemanager.database.entity.DaoMaster.SCHEMA_VERSION;

    /**
     * ifNotExists adds IF NOT EXISTS to each CREATE TABLE, so passing true skips any table that is
     * already present.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DeviceDao.createTable(db, ifNotExists);
        DeviceSettingDao.createTable(db, ifNotExists);
        DeviceUserDao.createTable(db, ifNotExists);
        DeviceStatusDao.createTable(db, ifNotExists);
        MobileStepDao.createTable(db, ifNotExists);
        StepDataDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists false, dropping a table that is missing fails, so the upgrade path passes
     * true.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DeviceDao.dropTable(db, ifExists);
        DeviceSettingDao.dropTable(db, ifExists);
        DeviceUserDao.dropTable(db, ifExists);
        DeviceStatusDao.dropTable(db, ifExists);
        MobileStepDao.dropTable(db, ifExists);
        StepDataDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SQLiteOpenHelper compares SCHEMA_VERSION with the version stored in the file to
            // decide whether onUpgrade runs.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, true);
        }
    }

    /** Drops all tables and creates them again on an upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in the six tables is lost here, because the tables are dropped and created
            // again with nothing carried over.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass adds an entry to daoConfigMap, which newSession passes to DaoSession;
     * a DAO not registered here has no configuration in a session.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DeviceSettingDao.class);
        registerDaoClass(DeviceUserDao.class);
        registerDaoClass(DeviceStatusDao.class);
        registerDaoClass(MobileStepDao.class);
        registerDaoClass(StepDataDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so repeated loads of one key return
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
