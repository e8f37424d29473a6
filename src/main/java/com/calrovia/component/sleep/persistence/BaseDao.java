/*
 * Gives persistence stores a shared DAO and reaches the raw SQLite database beneath it for
 * hand-written SQL.
 */
package com.calrovia.component.sleep.persistence;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.database.SQLiteDatabase;

public class BaseDao {
    protected AbstractDao dao;

    public BaseDao(AbstractDao dao) {
        this.dao = dao;
    }

    /**
     * 获得sqlite 操作对象
     */
    public SQLiteDatabase getSqliteDatabase() {
        // The cast requires the DAO's database to be a StandardDatabase; any other type throws
        // ClassCastException.
        StandardDatabase database = (StandardDatabase) dao.getDatabase();
        return database.getSQLiteDatabase();

    }

}
