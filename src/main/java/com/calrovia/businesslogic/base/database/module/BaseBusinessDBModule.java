package com.calrovia.businesslogic.base.database.module;

import com.calrovia.commonlogic.database.module.BaseDBModule;

/**
 * 各个业务的module的基类，业务层的module(但不包括App直接相关的module)都继承此类
 * 
 */

public abstract class BaseBusinessDBModule extends BaseDBModule {

}
