package com.calrovia.businesslogic.base.database.module;

/**
 * App级别的module
 * 
 */

public abstract class BaseAppModule extends BaseBusinessDBModuleWithID {

}
