package com.calrovia.component.devicemanager.database.upgrade;

import android.content.Context;

import com.calrovia.component.devicemanager.util.Logger;
import com.calrovia.component.devicemanager.database.entity.DaoMaster;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.tencent.wcdb.database.SQLiteDatabase;

public class UpgradeHelper extends DaoMaster.OpenHelper {

    public UpgradeHelper(Context context, String name) {
        super(context, name);
    }

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        try {
            AbstractMigrateHelper helper;
            // Runs DBMigrationHelperN for each N from oldVersion to newVersion - 1; for example, 8
            // to 11 runs helpers 8, 9 and 10. Helper classes must keep this exact package and
            // name. A version with no helper (12 to 14) has nothing to migrate; the later steps run.
            for (; oldVersion < newVersion; oldVersion++) {
                try {
                    helper = (AbstractMigrateHelper) Class.forName(
                            "com.calrovia.component.devicemanager.database.upgrade.DBMigrationHelper" + oldVersion)
                            .newInstance();
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (helper != null) {
                    helper.onUpgrade(db);
                }
            }
        } catch (ClassCastException
                | IllegalAccessException
                | InstantiationException e) {
            // The post-increment makes the message show the failed step as N to N + 1.
            Logger.error("Could not migrate from schema from schema: " + oldVersion++ + " to " + oldVersion);
            e.printStackTrace();
        }
    }
}
