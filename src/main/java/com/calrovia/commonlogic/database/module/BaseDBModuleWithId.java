/*
 * Stores the pk in a string field that ORMLite treats as the table's id column, named by
 * PK_COLUMN_NAME.
 */
package com.calrovia.commonlogic.database.module;

import com.j256.ormlite.field.DatabaseField;

/**
 * 数据库实体基类，拥有Id字段。
 */
public abstract class BaseDBModuleWithId extends BaseDBModule {
    @DatabaseField(columnName = BaseDBModule.PK_COLUMN_NAME, id = true)
    String mPK;

    @Override
    public String getmPK() {
        return mPK;
    }

    @Override
    public void setmPK(String mPK) {
        this.mPK = mPK;
    }
}
