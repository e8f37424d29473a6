/*
 * Declares manager-level operations on a list's items, each addressed by an int list id. These
 * cover reading, saving and deleting stored items, with async flags on save and delete, plus a
 * separate trio that saves, gets and deletes a cached item list.
 */
package com.calrovia.businesslogic.modulelist.database.daomanager;

import com.calrovia.businesslogic.base.database.daomanager.IBaseBusinessDaoManager;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListItem;

import java.util.List;

public interface IModuleListItemDaoManager extends IBaseBusinessDaoManager<ModuleListItem, String>{
    public List<ModuleListItem> findListItems(int listId);
    
    /**
     * deleteOld matches the DAO flag that clears a list's existing items before the new ones are
     * written.
     */
    public void saveListItems(int listId, List<ModuleListItem> list, boolean deleteOld,boolean async);
    
    public int deleteListItems(int listId, boolean async);
    
    public void saveCacheListItems(int listId,List<ModuleListItem> cacheList);
    
    public List<ModuleListItem> getCacheListItems(int listId);

    public boolean deleteCacheListItems(int listId);

}
