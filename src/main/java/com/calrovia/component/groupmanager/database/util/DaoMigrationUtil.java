package com.calrovia.component.groupmanager.database.util;

import android.text.TextUtils;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级时按 DAO 的当前定义重建表：旧表改名，建新表，拷回两边都有的列，再删掉旧表；原来没有的表直接新建
 */
public class DaoMigrationUtil {

    @SafeVarargs
    public static void createTable(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = getTableName(daoClass);
            List<String> oldColumns = getColumns(db, table);
            if (oldColumns.isEmpty()) {
                createTable(db, daoClass);
                continue;
            }
            String temp = table + "_TEMP";
            // SQLite refuses to rename onto an existing table, so any table already using the temp
            // name is removed first.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            createTable(db, daoClass);
            List<String> common = new ArrayList<>();
            // Columns are read again after the create, so only names in both schemas are copied;
            // old (A,B,C) and new (A,C,D) copy A and C, and D takes its default.
            for (String column : getColumns(db, table)) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static String getTableName(Class<?> daoClass) {
        try {
            return (String) daoClass.getField("TABLENAME").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(daoClass.getName(), e);
        }
    }

    private static void createTable(Database db, Class<?> daoClass) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(daoClass.getName(), e);
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
