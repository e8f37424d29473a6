/*
 * Schema step that migrates the SleepOriginDataDao and SleepResultDataDao tables through
 * OpenMigrationHelper.migrate. If that throws an Android or WCDB SQLException, both tables are
 * dropped and recreated empty. Any exception from that fallback is caught, so the upgrade goes on.
 */
package com.calrovia.component.devicemanager.database.upgrade;

import android.database.SQLException;

import com.calrovia.component.devicemanager.database.OpenMigrationHelper;
import com.calrovia.component.devicemanager.database.entity.SleepOriginDataDao;
import com.calrovia.component.devicemanager.database.entity.SleepResultDataDao;
import com.calrovia.foundation.sqliteaccess.database.Database;

public class DBMigrationHelper15 extends AbstractMigrateHelper {
    @SuppressWarnings("unchecked")
    @Override
    public void onUpgrade(Database db) {
        try {
            OpenMigrationHelper.migrate(db, SleepOriginDataDao.class, SleepResultDataDao.class);
        } catch (SQLException | com.tencent.wcdb.SQLException e) {
            try {
                // 迁移异常，丢弃旧数据
                SleepOriginDataDao.dropTable(db, true);
                // Dropping first makes the create build the table with the current columns. IF NOT
                // EXISTS on its own would keep the old table as it is.
                SleepOriginDataDao.createTable(db, true);
                SleepResultDataDao.dropTable(db, true);
                SleepResultDataDao.createTable(db, true);
            } catch (Exception ex) {
            }
        }
    }

}
