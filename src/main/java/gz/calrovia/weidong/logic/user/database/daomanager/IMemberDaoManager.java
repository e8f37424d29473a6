/*
 * Manager-level Member data access that adds a lookup by member id string on top of the base
 * manager's operations.
 */
package gz.calrovia.weidong.logic.user.database.daomanager;

import com.calrovia.businesslogic.base.database.daomanager.IBaseAppDaoManager;
import com.calrovia.commonlogic.exception.DaoManagerException;

import gz.calrovia.weidong.logic.user.database.module.Member;

import java.io.Serializable;

public interface IMemberDaoManager extends IBaseAppDaoManager<Member,Serializable>{
	
	/**
	 * Returns the Member whose primary key equals memberid.
	 */
	Member getMemberByMemberId(String memberid ) throws DaoManagerException;
}
