/*
 * Schema step that creates the MobileStepReportDao table only if absent, leaving an existing table
 * untouched.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.component.devicemanager.database.entity.MobileStepReportDao;
import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper10 extends AbstractMigrateHelper {
    @Override
    public void onUpgrade(Database db) {
        MobileStepReportDao.createTable(db, true);
    }
}
