package com.calrovia.businesslogic.base.logicmanager.delegate;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * 数据库相关的操作Delegate
 */
public interface IDatabaseLogicManagerDelegate extends IBaseLogicManagerDelegate {

    /**
     * 数据库重置完后的回调
     */
    public void onResetCurrentDatabaseFinish();

    /**
     * 清除用户数据库完成回调
     */
    public void onCleanUserDatabaseFinish();
}
