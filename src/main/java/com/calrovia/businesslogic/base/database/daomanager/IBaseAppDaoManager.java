package com.calrovia.businesslogic.base.database.daomanager;

import com.calrovia.businesslogic.base.database.module.BaseAppModule;

import java.io.Serializable;

/**
 * App级别的DaoManager接口
 * 
 */
public interface IBaseAppDaoManager<T extends BaseAppModule, PK extends Serializable> extends
        IBaseBusinessDaoManager<T, PK> {

}
