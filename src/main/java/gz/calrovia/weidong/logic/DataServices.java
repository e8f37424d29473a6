/*
 * Static lookups that fetch the account and member DAO managers from the shared business portal
 * registry, keyed by implementation class and returned as their interfaces.
 */
package gz.calrovia.weidong.logic;

import com.calrovia.businesslogic.portal.BusinessDaoManagerPortal;

import gz.calrovia.weidong.logic.user.database.daomanager.IAccountInfoDaoManager;
import gz.calrovia.weidong.logic.user.database.daomanager.IMemberDaoManager;
import gz.calrovia.weidong.logic.user.database.daomanager.impl.AccountInfoDaoManagerImpl;
import gz.calrovia.weidong.logic.user.database.daomanager.impl.MemberDaoManagerImpl;

public class DataServices {

	public static IAccountInfoDaoManager getAccountDaoManager() {

		// The cast throws ClassCastException if the registered object does not implement the
		// interface; a null lookup result passes through as null.
		return (IAccountInfoDaoManager) BusinessDaoManagerPortal.getInstance().findByDaoManagerClass(
				AccountInfoDaoManagerImpl.class);
	}

	public static IMemberDaoManager getMemberDaoManager() {

		return (IMemberDaoManager) BusinessDaoManagerPortal.getInstance().findByDaoManagerClass(
				MemberDaoManagerImpl.class);
	}
}
