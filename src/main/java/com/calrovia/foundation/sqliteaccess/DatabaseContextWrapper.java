/*
 * Overrides only getDatabasePath, placing database files in a databases folder at the root of
 * external storage. Every other Context call goes to the wrapped context.
 */
package com.calrovia.foundation.sqliteaccess;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.calrovia.utils.LSLog;

import java.io.File;

/**
 * @category SDCard的数据库读取的时候，使用context操作类
 */
public class DatabaseContextWrapper extends ContextWrapper {

    private static final String DEBUG_CONTEXT = "DatabaseContext";

    public DatabaseContextWrapper(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        // 获取sd卡路径
        File sdDir = Environment.getExternalStorageDirectory();
        StringBuilder dbFilePath = new StringBuilder();
        dbFilePath.append(sdDir.getAbsolutePath()).append(File.separator)
                .append("databases").append(File.separator).append(name);
        // A name without the suffix gets one: "user" becomes <sd>/databases/user.db, while
        // "user.db" is used unchanged.
        if (!name.endsWith(".db")) {
            dbFilePath.append(".db");
        }
        File dbFile = new File(dbFilePath.toString());
        // Creates the databases folder on first use so the file can be created inside it.
        if (!dbFile.getParentFile().exists()) {
            // 判断文件夹是否存在，不存在则创建文件夹
            dbFile.getParentFile().mkdirs();
        }

        LSLog.w(DEBUG_CONTEXT, "getDatabasePath(" + name + ") = "
                + dbFile.getAbsolutePath());

        return dbFile;
    }
}
