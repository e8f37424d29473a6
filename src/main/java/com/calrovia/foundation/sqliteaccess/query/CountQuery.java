/*
 * Runs a fixed COUNT(*) SQL string with fixed string parameters against the DAO's database and
 * returns the single number. count checks the shape of the result before reading it and closes the
 * cursor on every path.
 */
package com.calrovia.foundation.sqliteaccess.query;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;

/**
 * A repeatable "SELECT COUNT(*)" query.
 */
public class CountQuery<T> {
    private final AbstractDao<T, ?> dao;
    private final String sql;
    private final String[] parameters;

    CountQuery(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
    }

    /** Returns the count (number of results matching the query). Uses SELECT COUNT (*) sematics. */
    public long count() {
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        try {
            // Requires exactly one row with one column; no row, more than one row or another
            // column count all throw, e.g. a grouping that yields 3 rows reports "Unexpected row
            // count: 3".
            if (!cursor.moveToNext()) {
                throw new SQLException("No result for count");
            } else if (!cursor.isLast()) {
                throw new SQLException("Unexpected row count: " + cursor.getCount());
            } else if (cursor.getColumnCount() != 1) {
                throw new SQLException("Unexpected column count: " + cursor.getColumnCount());
            }
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    public CountQuery<T> forCurrentThread() {
        // Returns this same instance; no per-thread copy is made.
        return this;
    }
}
