/*
 * Schema step that creates the WeightDbDataDao table if it is absent; an existing table is left as
 * is.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.component.devicemanager.database.entity.WeightDbDataDao;
import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper8 extends AbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {
        WeightDbDataDao.createTable(db, true);
    }

}
