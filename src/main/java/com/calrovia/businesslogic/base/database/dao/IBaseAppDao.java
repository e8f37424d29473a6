package com.calrovia.businesslogic.base.database.dao;

import com.calrovia.businesslogic.base.database.module.BaseAppModule;

import java.io.Serializable;

/**
 * App级别的dao接口
 * 
 */
public interface IBaseAppDao<T extends BaseAppModule, PK extends Serializable> extends IBaseBusinessDao<T, PK> {

}
