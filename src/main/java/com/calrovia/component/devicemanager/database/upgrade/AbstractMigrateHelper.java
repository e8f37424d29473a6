package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

/**
 * One schema step: DBMigrationHelperN moves the database from version N to N + 1.
 */
public abstract class AbstractMigrateHelper {

    public abstract void onUpgrade(Database db);
}
