package com.calrovia.foundation.sqliteaccess.query;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.database.Database;

/**
 * A repeatable DELETE query; entities already loaded stay attached to the identity scope.
 */
public class DeleteQuery<T> {
    private final AbstractDao<T, ?> dao;
    private final String sql;
    private final String[] parameters;

    DeleteQuery(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
    }

    /**
     * Deletes all matching entities without detaching them from the identity scope (aka session/cache).
     */
    public void executeDeleteWithoutDetachingEntities() {
        Database database = dao.getDatabase();
        if (database.isDbLockedByCurrentThread()) {
            database.execSQL(sql, parameters);
        } else {
            database.beginTransaction();
            try {
                database.execSQL(sql, parameters);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    public DeleteQuery<T> forCurrentThread() {
        return this;
    }
}
