package com.calrovia.businesslogic.base.database.dao.impl;

import com.calrovia.businesslogic.base.database.dao.IBaseAppDao;
import com.calrovia.businesslogic.base.database.module.BaseAppModule;
import com.calrovia.commonlogic.database.dao.ormlite.OrmLiteBaseDaoImpl;

import java.io.Serializable;

/**
 * App级别的dao实现类
 * 
 */
public class BaseAppDaoImpl<T extends BaseAppModule, PK extends Serializable> extends OrmLiteBaseDaoImpl<T, PK>
        implements IBaseAppDao<T, PK> {

}
