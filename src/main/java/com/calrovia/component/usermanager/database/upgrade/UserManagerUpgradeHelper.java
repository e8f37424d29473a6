/*
 * Upgrades the user database one version at a time. For each starting version it loads, by
 * reflection, the class named UserManagerDBMigrationHelper plus that number, and runs its
 * onUpgrade on the same database.
 */
package com.calrovia.component.usermanager.database.upgrade;

import android.content.Context;

import com.calrovia.component.devicemanager.util.Logger;
import com.calrovia.component.usermanager.database.entity.DaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 数据库升级工作类
 */
public class UserManagerUpgradeHelper extends DaoMaster.OpenHelper{

    public UserManagerUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, name, cursorFactory);

        Logger.error("UserManagerUpgradeHelper build  " );
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.error("start upgrade: "  +  oldVersion + " to "  +  newVersion );
        int currentVersion = oldVersion;

        // Steps run in ascending order. For example, going from 1 to 3 runs Helper1 and then
        // Helper2.
        while (currentVersion < newVersion){

            int startVersion = currentVersion;
            Logger.error("start upgrade version: "  + startVersion );
            try {
                // The step class needs a public no-argument constructor. If the class is missing
                // or cannot be built or cast, the error is logged, and the loop still advances
                // past that version without running it.
                Object mObject = Class.forName("com.calrovia.component.usermanager.database.upgrade.UserManagerDBMigrationHelper" + startVersion).newInstance();
                if (mObject != null) {
                    UserManagerAbstractMigrateHelper mUserInfoDBMigrateHelper = (UserManagerAbstractMigrateHelper) mObject;

                    mUserInfoDBMigrateHelper.onUpgrade(db);
                }
            } catch (ClassNotFoundException |ClassCastException |IllegalAccessException | InstantiationException e) {
                Logger.error("Could not migrate from schema from schema: "  + startVersion + " to "  + (startVersion + 1));
                e.printStackTrace();
            }
            currentVersion ++;
        }
    }
}
