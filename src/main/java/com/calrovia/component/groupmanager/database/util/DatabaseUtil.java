/*
 * Adds columns to an SQLite table only after a probe query shows they are absent, so schema
 * upgrades can call it again without harm. hasColumn reads the column names from an empty SELECT *
 * result. Both addColumn variants consult it first, then log and swallow any ALTER TABLE failure.
 */
package com.calrovia.component.groupmanager.database.util;

import android.database.Cursor;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DatabaseUtil {
    /**
     * Adds a column with no declared type or default; a null database makes it return without
     * doing anything.
     */
    public static void addColumn(Database db, String tableName, String columnName) {
        if (db == null || hasColumn(db, tableName, columnName)) {
            return;
        }
        try {
            String alterSql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName;
            db.execSQL(alterSql);
        } catch (Exception e) {
            Log.i("DatabaseUtil", "DatabaseUtil addColumn e = " + e);
            e.printStackTrace();
        }
    }

    public static void addColumn(Database db, String tableName, String columnName, Class<?> requiredType, Object defaultValue) {
        if (hasColumn(db, tableName, columnName)) {
            return;
        }
        // The Java simple name becomes the SQL type, which SQLite accepts; String maps to TEXT.
        // Example: Integer.class with default 0 gives "ADD COLUMN age Integer DEFAULT 0".
        String typeName = requiredType == String.class ? "TEXT" : requiredType.getSimpleName();
        try {
            // A null default becomes DEFAULT NULL whatever the type.
            if (defaultValue == null) {
                String alterSql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + typeName + " DEFAULT NULL";
                db.execSQL(alterSql);
            } else {
                if (String.class == requiredType) {
                    // String defaults are wrapped in single quotes and other defaults are inserted
                    // through their string form; for example, "abc" gives DEFAULT 'abc' and 5
                    // gives DEFAULT 5.
                    String alterSql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + typeName + " DEFAULT '" + defaultValue + "'";
                    db.execSQL(alterSql);
                } else {
                    String alterSql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + typeName + " DEFAULT " + defaultValue;
                    db.execSQL(alterSql);
                }
            }
        } catch (Exception e) {
            Log.i("DatabaseUtil", "DatabaseUtil addColumn default e = " + e);
            e.printStackTrace();
        }
    }

    public static boolean hasColumn(Database db, String tableName, String columnName) {
        if (db == null) {
            return false;
        }
        // LIMIT 0 returns no rows, but the cursor still carries the column names, so
        // getColumnIndex returns -1 only when the column is absent.
        final String querySql = "SELECT * FROM " + tableName + " LIMIT 0";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(querySql, null);
            return cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // a failed query is treated as a missing column
        } finally {
            // The cursor is closed on every path, including the early return inside the try.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }
}
