package com.calrovia.businesslogic.base.logicmanager;

import com.calrovia.businesslogic.base.logicmanager.delegate.IDatabaseLogicManagerDelegate;

/**
 * 数据库逻辑操作接口，只处理与数据库操作相关的接口
 * 
 */
public interface IDatabaseLogicManager {

    /**
     * 重置当前数据库
     * 
     * @param delegate
     *            只做监听数据库操作
     */
    public void resetCurrentDatabase(IDatabaseLogicManagerDelegate delegate);

    /**
     * 重置当前数据库的指定表
     * 
     * @param delegate
     *            只做监听数据库操作
     * @param userDbCopyTableName
     *            表名，非必填
     */
    public void resetCurrentDatabase(IDatabaseLogicManagerDelegate delegate, String userDbCopyTableName[]);

}
