/*
 * Binds the base DAO contract to DemoModule with Serializable ids.
 */
package com.calrovia.commonlogic.database.example;

import com.calrovia.commonlogic.database.dao.IBaseDao;

import java.io.Serializable;

public interface IDemoDao extends IBaseDao<DemoModule, Serializable> {
}
