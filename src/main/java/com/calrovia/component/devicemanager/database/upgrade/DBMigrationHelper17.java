/*
 * Schema step that adds a nullable TEXT column, OPERATION_GUIDE, to DEVICE; existing rows read
 * NULL there.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper17 extends AbstractMigrateHelper {
    @Override
    public void onUpgrade(Database db) {
        db.execSQL("ALTER TABLE \"DEVICE\"  ADD \"OPERATION_GUIDE\" TEXT");
    }

}
