/*
 * Concrete Member DAO whose behavior all comes from BaseAppDaoImpl; MemberDaoManagerImpl fetches
 * it by class from BusinessDaoPortal.
 */
package gz.calrovia.weidong.logic.user.database.dao.impl;

import com.calrovia.businesslogic.base.database.dao.impl.BaseAppDaoImpl;

import gz.calrovia.weidong.logic.user.database.dao.IMemberInfoDao;
import gz.calrovia.weidong.logic.user.database.module.Member;

import java.io.Serializable;

public class MemberDaoImpl extends BaseAppDaoImpl <Member,Serializable>  implements IMemberInfoDao{
}
