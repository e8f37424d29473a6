/*
 * Groups one database's DAOs by entity class and runs work in transactions on that database.
 * Subclasses call registerDao for each entity class. After that, insertOrReplace and update look
 * up the DAO by the entity's runtime class and forward the call. runInTx and callInTx wrap a task
 * in begin, mark-successful and end calls, so the transaction commits only when the task returns
 * normally.
 */
package com.calrovia.foundation.sqliteaccess;

import com.calrovia.foundation.sqliteaccess.database.Database;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the generated DaoSessions: holds the session's DAOs by entity class.
 */
public class AbstractDaoSession {
    private final Database db;
    /**
     * Keyed by exact class, and getDao looks up the runtime class, so a subclass of a registered
     * entity is not found; registering the same class twice keeps only the second DAO.
     */
    private final Map<Class<?>, AbstractDao<?, ?>> entityToDao;

    public AbstractDaoSession(Database db) {
        this.db = db;
        this.entityToDao = new HashMap<Class<?>, AbstractDao<?, ?>>();
    }

    protected <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
        entityToDao.put(entityClass, dao);
    }

    /** Convenient call for {@link AbstractDao#insertOrReplace(Object)}. */
    @SuppressWarnings("unchecked")
    public <T> long insertOrReplace(T entity) {
        // The unchecked cast holds because registerDao only ever pairs a Class<T> with an
        // AbstractDao<T, ?>.
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) getDao(entity.getClass());
        return dao.insertOrReplace(entity);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. */
    @SuppressWarnings("unchecked")
    public <T> void update(T entity) {
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) getDao(entity.getClass());
        dao.update(entity);
    }

    public AbstractDao<?, ?> getDao(Class<? extends Object> entityClass) {
        AbstractDao<?, ?> dao = entityToDao.get(entityClass);
        if (dao == null) {
            // An unregistered class fails here rather than returning null, so callers need no null
            // check.
            throw new com.tencent.wcdb.SQLException("No DAO registered for " + entityClass);
        }
        return dao;
    }

    public Collection<AbstractDao<?, ?>> getAllDaos() {
        // A read-only view backed by the map, so it also reflects DAOs registered later.
        return Collections.unmodifiableCollection(entityToDao.values());
    }

    /**
     * Run the given Runnable inside a database transaction. If you except an exception, consider
     * using {@link #callInTx(Callable)}.
     */
    public void runInTx(Runnable runnable) {
        db.beginTransaction();
        try {
            runnable.run();
            // Reached only when run returns normally; an exception skips it, so endTransaction
            // ends the transaction without committing.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public <V> V callInTx(Callable<V> callable) throws Exception {
        db.beginTransaction();
        try {
            V result = callable.call();
            // Marked successful before the finally block ends the transaction, so the result is
            // returned only after a commit; an exception from call propagates uncommitted.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public Database getDatabase() {
        return db;
    }
}
