/*
 * Manager-level Account data access that adds a lookup by account id string on top of the base
 * manager's operations.
 */
package gz.calrovia.weidong.logic.user.database.daomanager;

import com.calrovia.businesslogic.base.database.daomanager.IBaseAppDaoManager;
import com.calrovia.commonlogic.exception.DaoManagerException;

import gz.calrovia.weidong.logic.user.database.module.Account;

import java.io.Serializable;

public interface IAccountInfoDaoManager extends IBaseAppDaoManager<Account,Serializable>{

	/**
	 * Returns the Account whose primary key equals accountid.
	 */
	Account getAccountByAccountId(String accountid) throws DaoManagerException;
}
