package com.calrovia.greendao;

import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.greendao.database.DatabaseStatement;
import com.calrovia.greendao.internal.DaoConfig;

/**
 * Base of the DAOs of the greendao copy of the DAO layer: the sqliteaccess AbstractDao, whose
 * statements (StandardDatabaseStatement) are also greendao DatabaseStatements.
 */
public abstract class AbstractDao<T, K> extends com.calrovia.foundation.sqliteaccess.AbstractDao<T, K> {

    public AbstractDao(DaoConfig config) {
        super(config);
    }

    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(com.calrovia.foundation.sqliteaccess.database.DatabaseStatement stmt, T entity) {
        bindValues((DatabaseStatement) stmt, entity);
    }

    protected abstract void bindValues(DatabaseStatement stmt, T entity);
}
