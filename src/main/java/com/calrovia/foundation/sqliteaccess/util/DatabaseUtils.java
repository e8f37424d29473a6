/*
 * Adds a column to an SQLite table only when the column is missing. Both addColumn variants first
 * call isColumnExist, then run ALTER TABLE ADD COLUMN, and log any exception instead of throwing
 * it.
 */
package com.calrovia.foundation.sqliteaccess.util;

import android.database.Cursor;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DatabaseUtils {
    public static void addColumn(Database database, String tableName, String column) {
        if (null == database) {
            return;
        }
        // Skipping a column that already exists keeps the ALTER from failing on a duplicate column
        // name.
        if (isColumnExist(database, tableName, column)) {
            return;
        }
        try {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
        } catch (Exception e) {
            Log.i("DBUTIL", "DatabaseUtil addColumn e = " + e);
            e.printStackTrace();
        }
    }


    public static void addColumn(Database database, String tableName, String column, Class<?> type,
                                 Object defaultValue) {
        if (isColumnExist(database, tableName, column)) {
            return;
        }
        // The class's simple name becomes the SQL type, so Integer with default 0 gives "ADD
        // COLUMN x Integer DEFAULT 0". String maps to TEXT with a quoted default.
        String typeStr = type.getSimpleName();
        try {
            if (String.class.getSimpleName().equals(typeStr)) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " TEXT DEFAULT '" + defaultValue + "'");
            } else {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + typeStr + " DEFAULT " + defaultValue);
            }
        } catch (Exception e) {
            Log.i("DBUTIL", "DatabaseUtil addColumn default e = " + e);
            e.printStackTrace();
        }
    }

    public static boolean isColumnExist(Database database, String tableName, String column) {
        Cursor cursor = null;
        boolean isExist = false;

        if (null == database) {
            return false;
        }

        try {
            // LIMIT 0 returns no rows but still reports the table's column names, so
            // getColumnIndex gives -1 only for an absent column. A failed query, such as one on a
            // missing table, leaves the result false.
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                isExist = true;
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExist;
    }
}
