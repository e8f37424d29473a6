/*
 * Schema step that creates the SleepOriginDataDao table if it is absent; an existing table is left
 * as is.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.component.devicemanager.database.entity.SleepOriginDataDao;
import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper9 extends AbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {
        SleepOriginDataDao.createTable(db, true);
    }

}
