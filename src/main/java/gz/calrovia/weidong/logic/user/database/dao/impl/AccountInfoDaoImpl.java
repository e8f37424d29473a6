/*
 * Concrete Account DAO whose behavior all comes from BaseAppDaoImpl; AccountInfoDaoManagerImpl
 * fetches it by class from BusinessDaoPortal.
 */
package gz.calrovia.weidong.logic.user.database.dao.impl;

import com.calrovia.businesslogic.base.database.dao.impl.BaseAppDaoImpl;

import gz.calrovia.weidong.logic.user.database.dao.IAccountInfoDao;
import gz.calrovia.weidong.logic.user.database.module.Account;

import java.io.Serializable;

public class AccountInfoDaoImpl extends BaseAppDaoImpl <Account,Serializable> implements  IAccountInfoDao {
}
