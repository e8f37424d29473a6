package com.calrovia.greendao.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calrovia.greendao.database.Database;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * class: DatabaseUtils 描述：数据库表结构工具
 */
@NBSInstrumented
public class DatabaseUtils {


    /**
     * 为表添加字段
     *
     * @param tableName  表名
     * @param columnName 字段名
     */
    public static void addColumn(Database database, String tableName, String columnName) {
        // A null database is a no-op rather than an error.
        if (database == null) return;
        // Check first because SQLite rejects an ADD COLUMN for a column that already exists.
        if (isColumnExist(database, tableName, columnName)) return;
        try {
            String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName;
            // A platform SQLiteDatabase goes through the NBS instrumentation wrapper; any other
            // Database runs the statement directly.
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, sql);
            }
        } catch (Exception e) {
            Log.i("JDOE", "DatabaseUtil addColumn e = " + e);
            e.printStackTrace();
        }
    }

    /**
     * 为表添加带默认值的字段
     *
     * @param tableName    表名
     * @param columnName   字段名
     * @param type         字段类型
     * @param defaultValue 默认值
     */
    public static void addColumn(Database database, String tableName, String columnName, Class<?> type, Object defaultValue) {
        if (isColumnExist(database, tableName, columnName)) return;
        // The class's simple name becomes the SQL column type (TEXT for String), e.g. Integer.class
        // gives "Integer".
        String typeSting = type.getSimpleName();
        try {
            // Only String defaults are quoted: ("t", "name", String.class, "x") gives ALTER TABLE
            // t ADD COLUMN name TEXT DEFAULT 'x'.
            if (String.class.getSimpleName().equals(typeSting)) {
                String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " TEXT DEFAULT '" + defaultValue + "'";
                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, sql);
                }
            } else {
                // Other types append the default unquoted, e.g. Integer with 0 gives "... Integer
                // DEFAULT 0".
                String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + typeSting + " DEFAULT " + defaultValue;
                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, sql);
                }
            }
        } catch (Exception e) {
            Log.i("JDOE", "DatabaseUtil addColumn default e = " + e);
            e.printStackTrace();
        }
    }

    /**
     * 判断列是否存在
     *
     * @param db         数据库
     * @param tableName  表名
     * @param columnName 字段名
     * @return 列存在时为true
     */
    public static boolean isColumnExist(Database db, String tableName, String columnName) {
        boolean result = false;
        if (db == null)
            return result;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names for
            // getColumnIndex.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // 查询失败时视为列不存在
            result = false;
        } finally {
            // The cursor is closed on both the success and the exception path.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return result;
    }


}
