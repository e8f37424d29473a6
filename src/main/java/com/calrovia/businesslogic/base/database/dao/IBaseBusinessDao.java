package com.calrovia.businesslogic.base.database.dao;

import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.commonlogic.database.dao.IBaseDao;

import java.io.Serializable;

/**
 * 各个业务的dao接口
 * 
 */
public interface IBaseBusinessDao<T extends BaseBusinessDBModule, PK extends Serializable> extends IBaseDao<T, PK> {

}
