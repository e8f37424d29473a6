/*
 * Account manager that points the inherited base-manager operations at the AccountInfoDaoImpl
 * instance registered with BusinessDaoPortal. The create, update and find overrides only pass
 * through to the base class, and the account id lookup is a plain primary-key find.
 */
package gz.calrovia.weidong.logic.user.database.daomanager.impl;

import com.calrovia.businesslogic.base.database.dao.IBaseAppDao;
import com.calrovia.businesslogic.base.database.daomanager.impl.BaseAppDaoManagerImpl;
import com.calrovia.businesslogic.portal.BusinessDaoPortal;
import com.calrovia.commonlogic.exception.DaoManagerException;

import gz.calrovia.weidong.logic.user.database.dao.impl.AccountInfoDaoImpl;
import gz.calrovia.weidong.logic.user.database.daomanager.IAccountInfoDaoManager;
import gz.calrovia.weidong.logic.user.database.module.Account;

import java.io.Serializable;

public class AccountInfoDaoManagerImpl extends  BaseAppDaoManagerImpl <Account,Serializable> implements IAccountInfoDaoManager {
	@Override
	public Account createOrUpdateModule(Account module, boolean ifSaveInDB, boolean ifExistReplace, boolean isAsync) throws DaoManagerException {
		return super.createOrUpdateModule(module,ifSaveInDB,ifExistReplace,isAsync);
	}

	/**
	 * Supplies the DAO that every inherited operation runs against, fetched from the shared
	 * BusinessDaoPortal by its class; the raw IBaseAppDao cast drops the generic parameters.
	 */
	@Override
	protected IBaseAppDao<?, ?> appGenericDao() {
		return (IBaseAppDao) BusinessDaoPortal.getInstance().findByDaoClass(AccountInfoDaoImpl.class);
	}

	@Override
	public Account findByPK(Serializable id) throws DaoManagerException {
		return super.findByPK(id);
	}

	/**
	 * The id string is used directly as the Serializable primary key, so it must match how Account
	 * keys are stored.
	 */
	@Override
	public Account getAccountByAccountId(String accountid) throws DaoManagerException {
		return  findByPK(accountid);
	}
}
