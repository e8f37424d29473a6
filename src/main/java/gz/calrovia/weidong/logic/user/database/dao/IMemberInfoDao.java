/*
 * DAO contract for Member entities keyed by a Serializable id, adding nothing to the base DAO.
 */
package gz.calrovia.weidong.logic.user.database.dao;

import com.calrovia.businesslogic.base.database.dao.IBaseAppDao;

import gz.calrovia.weidong.logic.user.database.module.Member;

import java.io.Serializable;

public interface IMemberInfoDao extends IBaseAppDao <Member,Serializable>{

}
