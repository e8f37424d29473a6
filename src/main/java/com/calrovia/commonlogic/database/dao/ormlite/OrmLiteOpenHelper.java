/*
 * Keeps one OrmLite SQLite helper per database name in a shared static map, building each on first
 * request from the application context, wrapped in DatabaseContextWrapper, and the configured
 * schema version. Tables come from the list of module class names in config/database/Modules.xml.
 * They are created on first open, dropped and recreated on a version change, and rebuilt on reset.
 * Static utilities can close and forget every helper, rebuild the tables of open helpers outside
 * an ignore list, or delete all rows in databases that contain a given marker table.
 */
package com.calrovia.commonlogic.database.dao.ormlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.calrovia.commonlogic.database.DatabaseConfig;
import com.calrovia.commonlogic.database.module.BaseDBModule;
import com.calrovia.commonlogic.exception.DaoException;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.XmlConfigReader;
import com.calrovia.foundation.sqliteaccess.DatabaseContextWrapper;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrmLiteOpenHelper extends OrmLiteSqliteOpenHelper
{
    private static final String TAG = "OrmLiteOpenHelper";
    /**
     * Keyed by database name. ConcurrentHashMap lets getInstance read without the lock; entries
     * are added only inside the lock in getInstance and removed only in resetSqliteOpenHelper.
     */
    private static Map<String, OrmLiteOpenHelper> mOrmLiteOpenHelper = new ConcurrentHashMap<String, OrmLiteOpenHelper>();
    /**
     * Guards creation and removal so two threads cannot build separate helpers for the same name.
     */
    private static Object mLockObject = new Object();

    /**
     * 获取指定数据库的帮助类实例
     *
     * @param databaseName
     * @throws DaoException
     */
    public static OrmLiteOpenHelper getInstance(String databaseName) throws DaoException
    {
        // Fast path: an existing helper is returned without taking the lock.
        OrmLiteOpenHelper dbHelper = mOrmLiteOpenHelper.get(databaseName);

        if (dbHelper == null)
        {
            synchronized (mLockObject)
            {
                // Checked again inside the lock because another thread may have stored a helper
                // after the first check; without this a second helper for the same file would
                // replace the first.
                dbHelper = mOrmLiteOpenHelper.get(databaseName);
                if (dbHelper == null)
                {
                    Context context = ApplicationHolder.getmApplication();
                    // A missing application or an empty or null name both end in DaoException,
                    // whatever the message text says.
                    if (context == null
                            || StringUtil.isEmptyOrNull(databaseName))
                    {
                        LSLog.e(TAG, String.format("context(%s) or databaseName(%s) is null", context, databaseName));
                        throw new DaoException("Global Application Empty!");
                    }
                    DatabaseContextWrapper dbContext = new DatabaseContextWrapper(context);
                    OrmLiteOpenHelper helper = new OrmLiteOpenHelper(dbContext,
                            databaseName, null, DatabaseConfig.getDatabaseVersion());

                    // Stored only after construction, so fast-path readers never see a half-built
                    // helper. Construction does not open the file; that happens on the first
                    // getWritableDatabase or getReadableDatabase.
                    mOrmLiteOpenHelper.put(databaseName, helper);
                    dbHelper = helper;
                }
            }
        }

        return dbHelper;
    }

    /**
     * 关闭当前所有数据库
     */
    public static void resetSqliteOpenHelper()
    {
        // Holding the lock stops getInstance from adding a helper while the map is being emptied.
        synchronized (mLockObject)
        {
        if (mOrmLiteOpenHelper.size() > 0)
        {
            Set<String> dbNamesSet = mOrmLiteOpenHelper.keySet();
            Iterator<String> dbNameIterator = dbNamesSet.iterator();
            while (dbNameIterator.hasNext())
            {
                String dbName = dbNameIterator.next();
                OrmLiteOpenHelper helper = mOrmLiteOpenHelper.get(dbName);
                // Open helpers are closed before removal; closed ones are simply dropped. A later
                // getInstance builds a fresh helper.
                if (helper.isOpen())
                {
                    helper.close();
                }
                // Removing through the key-set iterator deletes the map entry itself.
                dbNameIterator.remove();
            }
        }
        }

    }

    /**
     * 调用该函数时，所有的已经打开的数据库都将被重置
     */
    public static void resetCurrentDatabase()
    {
        // An empty ignore list means every open helper is rebuilt.
        String[] ignoreDbNames = new String[0];
        resetCurrentDatabase(ignoreDbNames);
    }

    /**
     * 调用该函数时，除忽略列表外所有的已经打开的数据库都将被重置
     */
    public static void resetCurrentDatabase(String[] ignoreDbNames)
    {
        LSLog.i(TAG, "reset current database");
        if (mOrmLiteOpenHelper.size() > 0)
        {
            Set<String> dbNamesSet = mOrmLiteOpenHelper.keySet();
            Iterator<String> dbNameIterator = dbNamesSet.iterator();
            while (dbNameIterator.hasNext())
            {
                String dbName = dbNameIterator.next();
                // For example, with ignore list {"a.db"} and helpers for a.db and b.db, only b.db
                // is dropped and recreated.
                if (StringUtil.isArrayContains(ignoreDbNames, dbName))
                {
                    LSLog.d(TAG, String.format("resetCurrentDatabase %s ignore", dbName));
                    continue;
                }

                OrmLiteOpenHelper helper = mOrmLiteOpenHelper.get(dbName);
                // Only helpers with an open database are rebuilt. The drop-then-create order
                // leaves every module table empty, and helpers not yet opened keep their data.
                if (helper.isOpen())
                {
                    helper.deleteTables();
                    helper.createTables();
                    LSLog.d(TAG, String.format("resetCurrentDatabase %s success", dbName));
                }
            }
        }
    }

    /**
     * @param dbIdentifyTableName
     *          通过这个表的存在性判断这个库是否存在着，本方法不会判断对应的数据库文件是否存在
     */
    public static synchronized void cleanDatabase(String[] dbNames, String dbIdentifyTableName)
    {
        // Each name goes through getInstance, which may build a new helper. getWritableDatabase
        // then opens the file, creating it and running onCreate if it is absent.
        for (int i = 0; i < dbNames.length; i++)
        {
            String dbName = dbNames[i];
            OrmLiteOpenHelper dbHelper = null;
            try
            {
                dbHelper = getInstance(dbName);
            }
            catch (DaoException e1)
            {
                // The failure is logged, and that name is skipped because dbHelper stays null.
                LSLog.e(TAG, "DaoException", e1);
            }
            if (dbHelper != null)
            {
                // Looks for the marker table by name with a bound argument; its presence decides
                // whether this database is wiped.
                String checkTableExistSql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = db.rawQuery(checkTableExistSql, new String[]{dbIdentifyTableName});

                if (cursor != null)
                {
                    if (cursor.getCount() > 0)
                    {
                        cursor.close();
                        // sqlite_master also lists indexes and triggers under the table they
                        // belong to, so a name can occur more than once; a repeated delete is
                        // harmless.
                        String getTableNamesSql = "select tbl_name from sqlite_master";
                        cursor = db.rawQuery(getTableNamesSql, null);
                        int tableCount = cursor.getCount();
                        String[] tableNames = null;
                        if (tableCount > 0)
                        {
                            // The array is sized from getCount and filled by moveToNext, so index
                            // stays within bounds.
                            tableNames = new String[tableCount];
                            int index = 0;
                            while (cursor.moveToNext())
                            {
                                String tableName = cursor.getString(0);
                                tableNames[index] = tableName;
                                index++;
                            }
                        }

                        cursor.close();
                        if (tableNames != null)
                        {
                            LSLog.d(TAG, String.format("try to clean table %s of db %s", Arrays.toString(tableNames), dbName));
                            for (int index = 0; index < tableNames.length; index++)
                            {
                                String tableName = tableNames[index];
                                // android_metadata holds the locale row that Android itself
                                // manages, so it and any empty name are left alone.
                                if (StringUtil.isEmptyOrNull(tableName) || "android_metadata".equals(tableName))
                                {
                                    LSLog.d(TAG, String.format("cancel to clean table :%s", tableName));
                                    continue;
                                }
                                // Only rows are removed; table definitions, and so the schema,
                                // remain.
                                String cleanTableDataSql = String.format("delete from %s", tableName);
                                try
                                {
                                    db.execSQL(cleanTableDataSql);
                                }
                                catch (Exception e)
                                {
                                    // A failure on one table is logged and the loop goes on with
                                    // the rest.
                                    LSLog.e(TAG, String.format("clean table %s exception", tableName), e);
                                    continue;
                                }
                            }
                        }

                        LSLog.d(TAG, String.format("cleanDatabase :%s success", dbName));

                    }
                    else
                    {
                        // Without the marker table the database is left untouched.
                        LSLog.d(TAG, String.format("cleanDatabase %s fail, dbIdentifyTableName %s not found", dbName, dbIdentifyTableName));
                    }
                }

                // Closes the cursor when the marker lookup found nothing; on the found path both
                // cursors are already closed.
                if (!cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Package-private, so outside callers obtain instances through getInstance.
     */
    OrmLiteOpenHelper(Context context, String databaseName,
                      SQLiteDatabase.CursorFactory factory, int databaseVersion)
    {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connection)
    {
        // Runs once when the database file is first created and builds every table listed in
        // Modules.xml.
        createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        LSLog.d(TAG, "upgrade db");
        // Any version change, for example 3 to 4, drops every module table and recreates it, so
        // all stored data is lost whatever the old and new numbers are.
        deleteTables();
        onCreate(database, connectionSource);
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        LSLog.d(TAG, String.format("open db: %s", db.getPath()));
        // Only logs the file path before the normal open handling.
        super.onOpen(db);
    }

    /**
     * Creates the table for one fully qualified class name, using the same steps as one pass of
     * the createTables loop.
     */
    protected void createTable(String className)
    {
        String moduleClassNameString = className;
        Class<BaseDBModule> moduleClass = null;
        try
        {
            // The cast is unchecked, so the loaded class is not verified here to be a
            // BaseDBModule.
            moduleClass = (Class<BaseDBModule>) Class
                    .forName(moduleClassNameString.toString());
        }
        catch (ClassNotFoundException e)
        {
            LSLog.e(TAG, String.format("createTable Module Class(%s) No Found", moduleClassNameString), e);
        }
        if (moduleClass != null)
        {
            try
            {
                // createTable issues a plain CREATE TABLE, so a table that already exists raises
                // SQLException, which is only logged.
                TableUtils.createTable(connectionSource, moduleClass);
            }
            catch (SQLException e)
            {
                LSLog.e(TAG, String.format("createTable (%s) SQLException No Found", moduleClassNameString), e);
            }
        }
    }

    protected void createTables()
    {
        // Each module element's text content is used as-is as a class name, so whitespace inside
        // the element makes Class.forName fail for that entry.
        NodeList moduleList = XmlConfigReader.load("config/database/Modules.xml").getElementsByTagName("module");
        for (int i = 0; i < moduleList.getLength(); i++)
        {
            Node node = moduleList.item(i);
            String moduleClassNameString = node.getTextContent();
            Class<BaseDBModule> moduleClass = null;
            try
            {
                moduleClass = (Class<BaseDBModule>) Class
                        .forName(moduleClassNameString.toString());
            }
            catch (ClassNotFoundException e)
            {
                LSLog.e(TAG, String.format("createTable Module Class(%s) No Found", moduleClassNameString), e);
            }
            if (moduleClass != null)
            {
                try
                {
                    // Errors are handled per class, so one bad entry does not stop the remaining
                    // tables from being created.
                    TableUtils.createTable(connectionSource, moduleClass);
                }
                catch (SQLException e)
                {
                    LSLog.e(TAG, String.format("createTable (%s) SQLException No Found", moduleClassNameString), e);
                }
            }
        }

    }

    protected void deleteTables()
    {
        // Reads the same module list as createTables, so drops and creates cover the same set of
        // tables.
        NodeList moduleList = XmlConfigReader.load("config/database/Modules.xml").getElementsByTagName("module");
        for (int i = 0; i < moduleList.getLength(); i++)
        {
            Node node = moduleList.item(i);
            String moduleClassNameString = node.getTextContent();
            Class<BaseDBModule> moduleClass = null;
            try
            {
                moduleClass = (Class<BaseDBModule>) Class
                        .forName(moduleClassNameString.toString());
            }
            catch (ClassNotFoundException e)
            {
                LSLog.e(TAG, String.format("dropTable Module Class(%s) No Found", moduleClassNameString), e);
            }
            if (moduleClass != null)
            {
                try
                {
                    // The true argument makes OrmLite ignore errors from the DROP, so a table that
                    // does not exist yet does not interrupt the loop.
                    TableUtils.dropTable(connectionSource, moduleClass, true);
                }
                catch (SQLException e)
                {
                    LSLog.e(TAG, String.format("dropTable (%s) SQLException No Found", moduleClassNameString), e);
                }
            }
        }
    }

}
