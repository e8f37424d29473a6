/*
 * Step for upgrading from version 0 to 1. Its onUpgrade makes no schema change.
 */
package com.calrovia.component.usermanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class UserManagerDBMigrationHelper0 extends UserManagerAbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {

    }
}
