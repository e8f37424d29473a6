/*
 * Keeps the Database and schema version shared by a generated master, along with a map from each
 * registered DAO class to its DaoConfig. Subclasses call registerDaoClass once for each DAO and
 * implement both newSession variants to build sessions from those configs.
 */
package com.calrovia.foundation.sqliteaccess;

import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the generated DaoMasters: one DaoConfig per registered DAO class, cloned by new sessions.
 */
public abstract class AbstractDaoMaster {
    protected final Database db;
    protected final int schemaVersion;
    /**
     * A HashMap keyed by DAO class, so iteration order does not follow registration order.
     */
    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;

    public AbstractDaoMaster(Database db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
        daoConfigMap = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
    }

    /**
     * Builds the DaoConfig from this master's db; registering the same class again replaces its
     * earlier config.
     */
    protected void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        daoConfigMap.put(daoClass, daoConfig);
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public Database getDatabase() {
        return db;
    }

    public abstract AbstractDaoSession newSession();

    public abstract AbstractDaoSession newSession(IdentityScopeType type);
}
