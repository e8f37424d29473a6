/*
 * Declares manager-level operations for ModuleListInfo records keyed by Integer: lookup by list id
 * or by list key, and a create-or-update call that also takes a concise flag.
 */
package com.calrovia.businesslogic.modulelist.database.daomanager;

import com.calrovia.businesslogic.base.database.daomanager.IBaseBusinessDaoManager;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListInfo;

public interface IModuleListInfoDaoManager extends IBaseBusinessDaoManager<ModuleListInfo, Integer>{
    
    public ModuleListInfo findByListId(int listId);
    
    public ModuleListInfo findByListKey(String listKey);
    
    public ModuleListInfo createOrUpdateModuleListInfo(ModuleListInfo newModuleListInfo, boolean concise);
    
}
