/*
 * Base class for business modules whose pk column is the ORMLite primary key, held in mPK.
 */
package com.calrovia.businesslogic.base.database.module;

import com.j256.ormlite.field.DatabaseField;

/**
 * 主键pk即模块的ID
 * 
 */

public abstract class BaseBusinessDBModuleWithID extends BaseBusinessDBModule {

    @DatabaseField(columnName = "pk", id = true)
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
