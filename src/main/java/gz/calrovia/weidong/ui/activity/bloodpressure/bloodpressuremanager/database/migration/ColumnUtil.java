/*
 * Adds a column only when a probe shows it is missing, so a migration can run more than once
 * without failing. columnExists checks the column names of a zero-row cursor, and addColumn builds
 * the ALTER TABLE statement from the Java type and the default value.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.migration;

import android.util.Log;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

public abstract class ColumnUtil {
    public static void addColumn(SQLiteDatabase db, String tableName, String columnName,
                                 Class<?> columnType, Object defaultValue) {
        if (!columnExists(db, tableName, columnName)) {
            // The SQL type is the Java simple name, e.g. "long"; String columns are TEXT.
            String columnTypeName = columnType.getSimpleName();
            try {
                // String defaults are quoted, so "" becomes TEXT DEFAULT ''.
                if (String.class.getSimpleName().equals(columnTypeName)) {
                    // 字符串类型
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName
                            + " TEXT DEFAULT '" + defaultValue + "'");
                } else {
                    // Other defaults go in unquoted: long.class with "0" gives "ADD COLUMN name
                    // long DEFAULT 0".
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " "
                            + columnTypeName + " DEFAULT " + defaultValue);
                }
            } catch (Exception e) {
                // Failures, including a null db, are logged and swallowed, so callers cannot tell
                // whether the column was added.
                Log.i("ABEN", "DatabaseUtil addColumn default e = " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断某表是否存在某字段
     */
    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        if (db == null)
            return false;
        Cursor cursor = null;
        boolean result = false;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names; a missing
            // table throws, and the result stays false.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
                    null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
