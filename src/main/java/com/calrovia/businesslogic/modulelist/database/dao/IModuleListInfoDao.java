/*
 * Declares lookups of a single ModuleListInfo record, either by its numeric list id or by its
 * string key.
 */
package com.calrovia.businesslogic.modulelist.database.dao;

import com.calrovia.businesslogic.base.database.dao.IBaseBusinessDao;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListInfo;

import java.io.Serializable;

public interface IModuleListInfoDao extends IBaseBusinessDao<ModuleListInfo, Serializable> {
    
    public ModuleListInfo findByListId(int listId);

    public ModuleListInfo findByListKey(String listKey);
}
