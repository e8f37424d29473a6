/*
 * Step for upgrading from version 2 to 3. It adds the LengthUnit and WeightUnit columns to USER as
 * int columns that default to 0, skipping any column that already exists.
 */
package com.calrovia.component.usermanager.database.upgrade;

import com.calrovia.component.usermanager.database.entity.UserDao;
import com.calrovia.foundation.sqliteaccess.database.Database;

public class UserManagerDBMigrationHelper2 extends UserManagerAbstractMigrateHelper {

    @Override
    public void onUpgrade(Database db) {

        DatabaseUtils.addColumn(db,"USER", UserDao.Properties.LengthUnit.columnName,int.class,0);
        DatabaseUtils.addColumn(db,"USER", UserDao.Properties.WeightUnit.columnName,int.class,0);

    }
}
