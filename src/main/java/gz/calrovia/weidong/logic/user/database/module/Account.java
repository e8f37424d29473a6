package gz.calrovia.weidong.logic.user.database.module;

import com.calrovia.businesslogic.base.database.module.BaseAppModule;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import gz.calrovia.weidong.logic.user.database.daomanager.impl.AccountInfoDaoManagerImpl;

/**
 * An account of the older user store, kept under its account id (AccountInfoDaoManagerImpl
 * looks it up by that id as the primary key).
 */
@DatabaseTable(tableName = "account")
public class Account extends BaseAppModule {

    @DatabaseField(columnName = "accountId")
    private String accountId;

    public Account() {
    }

    public Account(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String modulePK() {
        return accountId;
    }

    @Override
    public Class<?> daoManagerClass() {
        return AccountInfoDaoManagerImpl.class;
    }
}
