/*
 * Defines the blood sugar database's schema, which is one table handled by
 * BloodSugarRecordEntryDao, and the helpers that open it. Each constructor registers that DAO
 * class under SCHEMA_VERSION. newSession then hands the registered configs to a DaoSession, which
 * is where records are read and written. OpenHelper creates the table when the database file is
 * first made. DevOpenHelper answers a version change by dropping the table and creating it again,
 * so every stored row is lost. newDevSession chains these steps: it opens a writable database
 * through DevOpenHelper, wraps it in a DaoMaster and returns a session with Session identity
 * scope.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module;

import android.content.Context;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.AbstractDaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseOpenHelper;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Master of the blood sugar database (ls_blood_sugar.db): its one table and the open helpers.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both AbstractDaoMaster and the open helpers are given this number. Raising it makes the
     * helper run onUpgrade on databases already stored at a lower version, which for DevOpenHelper
     * means dropping the table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The ifNotExists flag is passed through to the table's create statement. onCreate passes
        // false, because the table cannot exist yet in a newly made database.
        BloodSugarRecordEntryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BloodSugarRecordEntryDao.dropTable(db, ifExists);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Getting the writable database is what creates the file or upgrades it, through onCreate
        // or onUpgrade, before the session is built on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the WCDB database in StandardDatabase, so that both constructors end in the one
        // that takes the Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration puts the DAO's config into daoConfigMap. Without it, the sessions made
        // below would have no DAO for the table.
        registerDaoClass(BloodSugarRecordEntryDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session uses the Session identity scope. Callers who want another scope use
        // the overload below.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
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
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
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
            // Drops first and then calls onCreate, so the empty table comes back at the new
            // version. Data is not migrated here.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
