package com.calrovia.foundation.sqliteaccess.query;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.InternalQueryDaoAccess;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;

import java.util.List;

/**
 * A repeatable query returning entities; parameters may be changed with setParameter.
 */
public class Query<T> {
    protected final AbstractDao<T, ?> dao;
    protected final InternalQueryDaoAccess<T> daoAccess;
    protected final String sql;
    protected final String[] parameters;

    public static <T2> Query<T2> internalCreate(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        return new Query<T2>(dao, sql, toStringArray(initialValues));
    }

    static String[] toStringArray(Object[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            strings[i] = value != null ? value.toString() : null;
        }
        return strings;
    }

    protected Query(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.daoAccess = new InternalQueryDaoAccess<T>(dao);
        this.sql = sql;
        this.parameters = parameters;
    }

    /**
     * Sets the parameter (0 based) using the position in which it was added during building the query.
     */
    public Query<T> setParameter(int index, Object parameter) {
        parameters[index] = parameter != null ? parameter.toString() : null;
        return this;
    }

    /** Executes the query and returns the result as a list containing all entities loaded into memory. */
    public List<T> list() {
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return daoAccess.loadAllAndCloseCursor(cursor);
    }

    /**
     * Executes the query and returns the unique result or null.
     */
    public T unique() {
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return daoAccess.loadUniqueAndCloseCursor(cursor);
    }

    public T uniqueOrThrow() {
        T entity = unique();
        if (entity == null) {
            throw new SQLException("No entity found for query");
        }
        return entity;
    }

    public Query<T> forCurrentThread() {
        return this;
    }
}
