/*
 * Connects the app-level DAO to the business DAO lookup. Subclasses supply their DAO through
 * appGenericDao(), and businessGenericDao() passes it up the hierarchy, logging a warning when
 * none is supplied.
 */
package com.calrovia.businesslogic.base.database.daomanager.impl;

import com.calrovia.businesslogic.base.database.dao.IBaseAppDao;
import com.calrovia.businesslogic.base.database.dao.IBaseBusinessDao;
import com.calrovia.businesslogic.base.database.daomanager.IBaseAppDaoManager;
import com.calrovia.businesslogic.base.database.module.BaseAppModule;
import com.calrovia.utils.LSLog;

import java.io.Serializable;

/**
 * App级别的DaoManager
 * 
 */
public abstract class BaseAppDaoManagerImpl<T extends BaseAppModule, PK extends Serializable> extends BaseBusinessDaoManagerImpl<T, PK>
        implements IBaseAppDaoManager<T, PK> {

    private static final String TAG = "BaseAppDaoManagerImpl";

    /**
     * 返回appGenericDao()提供的Dao，为空时打印警告
     */
    @Override
    protected IBaseBusinessDao<?, ?> businessGenericDao() {
        IBaseAppDao<?, ?> genericDao = appGenericDao();
        // A null DAO is still returned, not replaced. Callers up the chain therefore receive null,
        // and the warning only marks it in the log.
        if (genericDao == null) {
            LSLog.w(TAG, "the genericDao in DaoManagerImpl is null!");
        }
        return genericDao;
    }

    /**
     * App级别的Dao
     * 
     * @return DAO
     */
    protected abstract IBaseAppDao<?, ?> appGenericDao();
}
