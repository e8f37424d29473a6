package com.calrovia.businesslogic.base.logicmanager;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * 整个APP业务层公用的logicManager的delegate基类
 *
 *
 */
public interface IBaseAppLogicManagerDelegate extends IBaseLogicManagerDelegate {

}
