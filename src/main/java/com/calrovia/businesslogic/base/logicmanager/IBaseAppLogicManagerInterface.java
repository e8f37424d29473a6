package com.calrovia.businesslogic.base.logicmanager;

/**
 * APP级别LogicManager的空接口，做接口区分管理时可用
 * 
 *
 */
public interface IBaseAppLogicManagerInterface {

}
