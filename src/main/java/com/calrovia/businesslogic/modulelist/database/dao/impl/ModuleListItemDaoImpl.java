/*
 * Stores the ModuleListItem rows that belong to a list, linked through the list_id column. Reads
 * and deletes run on the caller's thread. saveListItems, however, queues its work on the shared
 * executor and returns at once.
 */
package com.calrovia.businesslogic.modulelist.database.dao.impl;

import com.calrovia.businesslogic.base.database.dao.impl.BaseBusinessDaoImpl;
import com.calrovia.businesslogic.modulelist.database.dao.IModuleListItemDao;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListItem;
import com.calrovia.commonlogic.exception.DaoException;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableDao;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableTable;
import com.calrovia.utils.LSLog;

import java.io.Serializable;
import java.util.List;

public class ModuleListItemDaoImpl extends BaseBusinessDaoImpl<ModuleListItem, Serializable> implements IModuleListItemDao {

    static final String TAG="ModuleListItemDao";
    
    @Override
    public List<ModuleListItem> findListItems(int listId) throws DaoException {
        List<ModuleListItem> resultList=null;
        // Filters on list_id and sorts by the order column. The trailing 0L and 100L bound which
        // rows are fetched.
        resultList=findByColumn("list_id", listId, "order", true, 0L, 100L);
        return resultList;
    }

    @Override
    public List<ModuleListItem> saveListItems(final int listId,final List<ModuleListItem> list, final boolean deleteOld) throws DaoException {
        ExecutorServiceRunnableDao runnable=new ExecutorServiceRunnableDao(){

            @Override
            public void run() {
                LSLog.logMillionSecondStep("saveListItems", "save list items in thread");
                try {
                    // Old rows are deleted before the new ones are written. In the reverse order,
                    // the delete on list_id would also remove the rows just saved.
                    if(deleteOld){
                        deleteListItems(listId);
                    }
                    createOrUpdateModules(list);
                } catch (DaoException e) {
                    // Failures are only logged on the worker thread, so the declared DaoException
                    // never reaches the caller of saveListItems.
                    LSLog.e(TAG, e.getMessage());
                }
                LSLog.logMillionSecondStep("saveListItems", "save list items in thread end");
            }
            
        };
        ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnable);
        // Returns the same list it was given, before the background write has run.
        return list;
    }

    @Override
    public int deleteListItems(int listId) throws DaoException {
        // The id is sent as a string, so list 5 becomes "5". The result is the count the base
        // delete reports.
        int result=this.deleteByColumn("list_id", String.valueOf(listId));
        return result;
    }

}
