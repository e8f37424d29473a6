/*
 * Member manager that points the inherited base-manager operations at the MemberDaoImpl instance
 * registered with BusinessDaoPortal. The create, update and find overrides only pass through to
 * the base class, and the member id lookup is a plain primary-key find.
 */
package gz.calrovia.weidong.logic.user.database.daomanager.impl;

import com.calrovia.businesslogic.base.database.dao.IBaseAppDao;
import com.calrovia.businesslogic.base.database.daomanager.impl.BaseAppDaoManagerImpl;
import com.calrovia.businesslogic.portal.BusinessDaoPortal;
import com.calrovia.commonlogic.exception.DaoManagerException;

import gz.calrovia.weidong.logic.user.database.dao.impl.MemberDaoImpl;
import gz.calrovia.weidong.logic.user.database.daomanager.IMemberDaoManager;
import gz.calrovia.weidong.logic.user.database.module.Member;

import java.io.Serializable;

public class MemberDaoManagerImpl extends BaseAppDaoManagerImpl <Member,Serializable>  implements IMemberDaoManager{
	@Override
	public Member createOrUpdateModule(Member module, boolean ifSaveInDB, boolean ifExistReplace, boolean isAsync) throws DaoManagerException {
		return super.createOrUpdateModule(module,ifSaveInDB,ifExistReplace,isAsync);
	}

	/**
	 * Supplies the DAO that every inherited operation runs against, fetched from the shared
	 * BusinessDaoPortal by its class; the raw cast drops the generic parameters.
	 */
	@Override
	protected IBaseAppDao<?, ?> appGenericDao() {
		return (IBaseAppDao) BusinessDaoPortal.getInstance().findByDaoClass(MemberDaoImpl.class);
	}

	@Override
	public Member findByPK(Serializable id) throws DaoManagerException {
		return super.findByPK(id);
	}

	/**
	 * The id string is used directly as the Serializable primary key, so it must match how Member
	 * keys are stored.
	 */
	@Override
	public Member getMemberByMemberId(String memberId) throws DaoManagerException {
		return  findByPK(memberId);
	}



}
