/*
 * Schema step that creates the SportHeartDbDataDao, SportDbDataDao and SportCalorieDbDataDao
 * tables in turn. Each call passes true, so a table that already exists is kept.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.component.devicemanager.database.entity.SportCalorieDbDataDao;
import com.calrovia.component.devicemanager.database.entity.SportDbDataDao;
import com.calrovia.component.devicemanager.database.entity.SportHeartDbDataDao;
import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper11 extends AbstractMigrateHelper {
    @Override
    public void onUpgrade(Database db) {
        SportHeartDbDataDao.createTable(db, true);
        SportDbDataDao.createTable(db, true);
        SportCalorieDbDataDao.createTable(db, true);
    }
}
