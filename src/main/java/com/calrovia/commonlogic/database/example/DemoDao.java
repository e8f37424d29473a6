/*
 * Binds DemoModule to the ORMLite base DAO and exposes it as an IDemoDao.
 */
package com.calrovia.commonlogic.database.example;

import com.calrovia.commonlogic.database.dao.ormlite.OrmLiteBaseDaoImpl;

import java.io.Serializable;

public class DemoDao extends OrmLiteBaseDaoImpl<DemoModule, Serializable> implements IDemoDao {
}
