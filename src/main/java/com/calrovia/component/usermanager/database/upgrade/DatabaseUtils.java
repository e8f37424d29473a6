/*
 * Adds a column to an existing SQLite table only if the table lacks it, checking by reading the
 * column names of an empty query. Both addColumn variants call isColumnExist first and then run an
 * ALTER TABLE statement built by string concatenation. Any error from execSQL is logged and
 * swallowed, so callers get no signal of failure.
 */
package com.calrovia.component.usermanager.database.upgrade;

import android.database.Cursor;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DatabaseUtils {

    /**
     * Adds a column with no type or default, and returns at once on a null db.
     */
    public static void addColumn(Database db, String tableName, String columnName){
        if (db == null) return;

        if (!isColumnExist(db, tableName, columnName)) {

            try {
                String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName;
                db.execSQL(sql);
            } catch (Exception e) {
                Log.i("ABEN","DatabaseUtil addColumn e = " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a typed column with a default. The type is the Java simple name, or TEXT for String, so
     * int.class with 0 gives "ADD COLUMN X int DEFAULT 0". Only String defaults are quoted.
     */
    public static void addColumn(Database db, String tableName, String columnName, Class<?> columnType, Object defaultValue){
        if (!isColumnExist(db, tableName, columnName)) {
            // Any type other than String uses its simple class name, so Integer.class gives the
            // type name Integer.
            String columnTypeName = columnType == String.class ? "TEXT" : columnType.getSimpleName();

            try {
                if (defaultValue == null) {
                    String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnTypeName + " DEFAULT NULL";
                    db.execSQL(sql);
                } else {
                    // Only the String type is quoted. Any other default is inserted through its
                    // toString, so Boolean true gives DEFAULT true.
                    if (String.class == columnType) {
                        String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnTypeName + " DEFAULT '" + defaultValue + "'";
                        db.execSQL(sql);
                    } else {
                        String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnTypeName + " DEFAULT " + defaultValue;
                        db.execSQL(sql);
                    }
                }
            } catch (Exception e) {
                Log.i("ABEN","DatabaseUtil addColumn default e = " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the query succeeds and the cursor reports the column. A missing table
     * or any query error is swallowed and gives false.
     */
    public static boolean isColumnExist(Database db,String tableName, String columnName){
        boolean result = false;
        Cursor cursor = null  ;
        if (db == null) return result;

        try{
            // LIMIT 0 returns no rows, but the cursor still carries the column names that
            // getColumnIndex reads.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            if (null != cursor && cursor.getColumnIndex(columnName)!= -1) {
                result = true;
            }
        } catch (Exception e) {

        } finally  {
            if (cursor != null && ! cursor.isClosed()){
                cursor .close();
            }
        }
        return result;
    }
}
