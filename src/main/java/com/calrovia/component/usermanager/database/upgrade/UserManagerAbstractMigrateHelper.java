/*
 * Base type for one schema migration step, which the upgrade helper runs against the open
 * database.
 */
package com.calrovia.component.usermanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public abstract class UserManagerAbstractMigrateHelper {

    /**
     *  执行升级操作
     */
    public abstract void onUpgrade(Database db);
}
