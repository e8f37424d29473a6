/*
 * Looks up ModuleListInfo rows by one column through the base class's findFirstByColumn, matching
 * either id or key. A DaoException is logged and swallowed, so both lookups return null whether no
 * row matches or the query fails, and callers cannot tell the two apart.
 */
package com.calrovia.businesslogic.modulelist.database.dao.impl;

import com.calrovia.businesslogic.base.database.dao.impl.BaseBusinessDaoImpl;
import com.calrovia.businesslogic.modulelist.database.dao.IModuleListInfoDao;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListInfo;
import com.calrovia.commonlogic.exception.DaoException;
import com.calrovia.utils.LSLog;

import java.io.Serializable;

public class ModuleListInfoDaoImpl extends BaseBusinessDaoImpl<ModuleListInfo, Serializable> implements IModuleListInfoDao {

    private static final String TAG = "ModuleListInfoDao";
    
    @Override
    public ModuleListInfo findByListId(int listId) {
        ModuleListInfo result=null;
        try {
            // The int is boxed and matched against the id column, and only the first matching row
            // is returned.
            result = findFirstByColumn("id", listId);
        } catch (DaoException e) {
            LSLog.e(TAG, String.format("findByListId(%d) DaoException", listId), e);
        }
        return result;
    }

    @Override
    public ModuleListInfo findByListKey(String listKey) {
        ModuleListInfo result=null;
        try {
            result = findFirstByColumn("key", listKey);
        } catch (DaoException e) {
            LSLog.e(TAG, String.format("findByListKey(%s) DaoException", listKey), e);
        }
        return result;
    }
    
}
