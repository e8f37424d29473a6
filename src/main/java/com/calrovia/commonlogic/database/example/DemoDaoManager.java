/*
 * Supplies the DAO for DemoModule records: genericDao builds a DemoDao by reflection for the
 * BaseDaoManagerImpl base class to use.
 */
package com.calrovia.commonlogic.database.example;

import com.calrovia.commonlogic.database.dao.IBaseDao;
import com.calrovia.commonlogic.database.daomanager.impl.BaseDaoManagerImpl;
import com.calrovia.utils.LSLog;

import java.io.Serializable;

/**
 * 仅仅当作数据库例子使用。
 */
public class DemoDaoManager extends BaseDaoManagerImpl<DemoModule, Serializable> implements
        IDemoDaoManager {

    protected String TAG = "DemoDaoManager";
    @Override
    protected IBaseDao<?, ?> genericDao() {
        try {
            Class cls = DemoDao.class;
            // The raw Class makes newInstance return Object, hence the cast; it needs DemoDao's
            // no-argument constructor, and on failure the exception is logged and null is
            // returned.
            return (IBaseDao<?, ?>)cls.newInstance();
        } catch (InstantiationException e) {
            LSLog.e(TAG, "InstantiationException", e);
        } catch (IllegalAccessException e) {
            LSLog.e(TAG, "IllegalAccessException", e);
        }
        return null;
    }
}
