/*
 * Schema step that adds three nullable INTEGER columns to SPORT_DB_DATA, one ALTER TABLE per
 * column. Existing rows read NULL in each new column.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper16 extends AbstractMigrateHelper {
    @Override
    public void onUpgrade(Database db) {
        db.execSQL("ALTER TABLE \"SPORT_DB_DATA\"  ADD \"MAF180_TIME\" INTEGER");
        db.execSQL("ALTER TABLE \"SPORT_DB_DATA\"  ADD \"OVER_MAF180_TIME\" INTEGER");
        db.execSQL("ALTER TABLE \"SPORT_DB_DATA\"  ADD \"UNDER_MAF180_TIME\" INTEGER");
    }

}
