/*
 * Adds what database entities share to BaseModule: the pk column name, the DAO manager class each
 * entity names, and the database it is stored in.
 */
package com.calrovia.commonlogic.database.module;

import com.calrovia.commonlogic.database.DatabaseConfig;

/**
 * 数据库实体类基类
 */
public abstract class BaseDBModule extends BaseModule {
    public static final String PK_COLUMN_NAME = "pk";

    /**
     * 该Module对应的DaoManager的Class的方法，需要每个实体自己实现
     *
     * @return
     */
    public abstract Class<?> daoManagerClass();

    /**
     * 给PK赋值
     */
    public void prepareData() {
        // pk keeps whatever value it had until this copies modulePK into it.
        setmPK(modulePK());
    }

    /**
     * 获取实体对应的数据库名称。重写方法可以改变实体的存储的库。
     *
     * @return 数据库的名字
     */
    public String dbName() {
        return DatabaseConfig.DATABASE_NAME_GLOBALSHARE;// 所有的实体默认共享文件
    }
}
