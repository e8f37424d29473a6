/*
 * For each DAO class given, moves the existing table aside under a _TEMP name and lets the DAO's
 * static createTable build it in the current schema. It then copies across only the columns
 * present in both versions and drops the temporary table, so new-only columns get their defaults
 * and old-only columns are discarded.
 */
package com.calrovia.component.devicemanager.database;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rebuilds the tables of the given DAOs in their current schema and keeps the rows: each table is
 * renamed, created anew, and the columns both versions have are copied back.
 */
public class OpenMigrationHelper {

    private OpenMigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            // Clears a temp table left behind by an earlier interrupted run, so the rename cannot
            // collide with it.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            try {
                // Each DAO class must declare a public static createTable(Database, boolean); any
                // reflection failure becomes an SQLException.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (Exception e) {
                throw new SQLException("cannot create table " + table);
            }
            List<String> kept = new ArrayList<>();
            List<String> newColumns = Arrays.asList(config.allColumns);
            // Example: old columns A, B, C and new columns A, C, D give the copy list "A","C", and
            // D takes its default.
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + temp + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    String column = cursor.getString(cursor.getColumnIndex("name"));
                    if (newColumns.contains(column)) kept.add("\"" + column + "\"");
                }
            } finally {
                cursor.close();
            }
            // With no shared column nothing is copied, and the old rows are lost when the temp
            // table is dropped.
            if (!kept.isEmpty()) {
                String columns = android.text.TextUtils.join(",", kept);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }
}
