/*
 * DAO contract for Account entities keyed by a Serializable id, adding nothing to the base DAO.
 */
package gz.calrovia.weidong.logic.user.database.dao;

import com.calrovia.businesslogic.base.database.dao.IBaseAppDao;

import gz.calrovia.weidong.logic.user.database.module.Account;

import java.io.Serializable;

public interface IAccountInfoDao extends IBaseAppDao<Account, Serializable>{

}
