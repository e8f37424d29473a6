package com.calrovia.greendao.internal;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.database.Database;

/**
 * The DAO config of the greendao copy of the DAO layer: the sqliteaccess DaoConfig.
 */
public class DaoConfig extends com.calrovia.foundation.sqliteaccess.internal.DaoConfig {

    public DaoConfig(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        super(db, daoClass);
    }

    public DaoConfig(com.calrovia.foundation.sqliteaccess.internal.DaoConfig source) {
        super(source);
    }

    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }
}
