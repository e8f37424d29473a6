/*
 * Opens the group database through DaoMaster.OpenHelper. On any version upgrade it hands four DAO
 * tables to DaoMigrationUtil, which rebuilds each one to the current schema and copies back the
 * columns both schemas share.
 */
package com.calrovia.component.groupmanager.database.util;

import android.content.Context;

import com.calrovia.component.groupmanager.database.module.DaoMaster;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfoDao;
import com.calrovia.component.groupmanager.database.module.GroupChannelDao;
import com.calrovia.component.groupmanager.database.module.GroupInfoDao;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfoDao;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 群组数据库的 OpenHelper：升级时按当前定义重建各表，保留两边都有的列
 */
public class GroupDbOpenHelper extends DaoMaster.OpenHelper {

    public GroupDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMigrationUtil.createTable(db, GroupInfoDao.class, GroupChannelDao.class,
                GroupMessageInfoDao.class, EnterpriseGroupInfoDao.class);
    }
}
