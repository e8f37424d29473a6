/*
 * Step for upgrading from version 1 to 2. Its onUpgrade makes no schema change.
 */
package com.calrovia.component.usermanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class UserManagerDBMigrationHelper1 extends UserManagerAbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {

    }
}
