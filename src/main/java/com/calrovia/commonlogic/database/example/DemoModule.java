/*
 * Maps one demo record to the ORMLite table demoModule, with account, nick and headUrl columns
 * beside the inherited pk column. modulePK returns the account, so BaseDBModule.prepareData copies
 * the account into pk, and daoManagerClass points at DemoDaoManager.
 */
package com.calrovia.commonlogic.database.example;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.calrovia.commonlogic.database.module.BaseDBModuleWithId;

/**
 * 仅仅当作数据库例子使用。
 */
@DatabaseTable(tableName = "demoModule")
public class DemoModule extends BaseDBModuleWithId {
    @DatabaseField(columnName = "account")
    private String mAccount;
    @DatabaseField(columnName = "nick")
    private String mNick;
    @DatabaseField(columnName = "headUrl")
    private String mHeadUrl;

    /**
     * Two records with the same account get the same pk once prepared, and a null account leaves
     * pk null.
     */
    @Override
    public String modulePK() {
        return mAccount;
    }

    @Override
    public Class<?> daoManagerClass() {
        return DemoDaoManager.class;
    }


    public String getmAccount() {
        return mAccount;
    }

    public void setmAccount(String mAccount) {
        this.mAccount = mAccount;
    }

    public String getmNick() {
        return mNick;
    }

    public void setmNick(String mNick) {
        this.mNick = mNick;
    }

    public String getmHeadUrl() {
        return mHeadUrl;
    }

    public void setmHeadUrl(String mHeadUrl) {
        this.mHeadUrl = mHeadUrl;
    }
}
