/*
 * Declares per-list item storage: finding the items of a list, saving items with an option to
 * delete the old ones first, and deleting all of a list's items, each of which may throw
 * DaoException.
 */
package com.calrovia.businesslogic.modulelist.database.dao;

import com.calrovia.businesslogic.base.database.dao.IBaseBusinessDao;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListItem;
import com.calrovia.commonlogic.exception.DaoException;

import java.io.Serializable;
import java.util.List;

public interface IModuleListItemDao extends IBaseBusinessDao<ModuleListItem, Serializable> {
    List<ModuleListItem> findListItems(int listId) throws DaoException;
    
    List<ModuleListItem> saveListItems(int listId,List<ModuleListItem> list, boolean deleteOld) throws DaoException;
    
    int deleteListItems(int listId) throws DaoException;
}
