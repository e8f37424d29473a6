package com.calrovia.businesslogic.base.database.dao.impl;

import com.calrovia.businesslogic.base.database.dao.IBaseBusinessDao;
import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.commonlogic.database.dao.ormlite.OrmLiteBaseDaoImpl;

import java.io.Serializable;

/**
 * 业务DaoImpl基类
 * 
 */
public class BaseBusinessDaoImpl<T extends BaseBusinessDBModule, PK extends Serializable> extends
        OrmLiteBaseDaoImpl<T, PK> implements IBaseBusinessDao<T, PK> {

}
