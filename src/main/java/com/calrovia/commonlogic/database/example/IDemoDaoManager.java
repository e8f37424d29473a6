package com.calrovia.commonlogic.database.example;

import com.calrovia.commonlogic.database.daomanager.IBaseDaoManager;

import java.io.Serializable;

/**
 * 仅仅当作数据库例子使用。
 */
public interface IDemoDaoManager extends IBaseDaoManager<DemoModule, Serializable> {
}
