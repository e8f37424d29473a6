/*
 * Base class for business modules whose pk column is only indexed, not a primary key. modulePK()
 * is taken from the subclass's moduleIdString() rather than from the stored mPK.
 */
package com.calrovia.businesslogic.base.database.module;

import com.j256.ormlite.field.DatabaseField;

/**
 * pk列不是主键，只建索引；modulePK由子类的moduleIdString提供
 * 
 */

public abstract class BaseBusinessDBModuleWithoutID extends BaseBusinessDBModule {
    @DatabaseField(columnName = "pk", index = true)
    String mPK;

    @Override
    public String getmPK() {
        return mPK;
    }

    @Override
    public void setmPK(String mPK) {
        this.mPK = mPK;
    }

    @Override
    public String modulePK() {
        return moduleIdString();
    }

    /**
     * 返回moduleID字符串,由对应的子类实现
     * 
     * @return module的ID字符串
     */
    abstract protected String moduleIdString();

}
