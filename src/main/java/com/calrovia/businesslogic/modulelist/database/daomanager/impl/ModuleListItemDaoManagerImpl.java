/*
 * Reads and writes the items of a module list, keeping a copy of each list's items in the shared
 * CacheManager under a key built from the list id. Reads check the cache first and fill it from
 * the DAO on a miss. Saves and deletes change the cache entry at once, then touch the database
 * either inline or through a runnable queued on ExecutorServiceRunnableTable. Because the cache
 * changes before the database does, a read after an async save sees the new items even before the
 * background write has run.
 */
package com.calrovia.businesslogic.modulelist.database.daomanager.impl;

import com.calrovia.businesslogic.base.database.dao.IBaseBusinessDao;
import com.calrovia.businesslogic.base.database.daomanager.impl.BaseBusinessDaoManagerImpl;
import com.calrovia.businesslogic.modulelist.database.daomanager.IModuleListItemDaoManager;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListItem;
import com.calrovia.businesslogic.portal.BusinessDaoPortal;
import com.calrovia.commonlogic.exception.DaoException;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableBase;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableTable;
import com.calrovia.foundation.cache.CacheManager;
import com.calrovia.utils.LSLog;

import java.util.List;

public class ModuleListItemDaoManagerImpl extends BaseBusinessDaoManagerImpl<ModuleListItem, String> implements IModuleListItemDaoManager
{
    private static final String TAG = "ModuleListItemDaoManagerImpl";

    @Override
    protected IBaseBusinessDao<?, ?> businessGenericDao()
    {
        return BusinessDaoPortal.getInstance().getModuleListItemDao();
    }

    @Override
    public List<ModuleListItem> findListItems(final int listId)
    {
        // A cache hit is returned as is, without a database query.
        List<ModuleListItem> listItems = getCacheListItems(listId);

        if (listItems == null)
        {
            try {
                listItems = genericDao.findByColumn(ModuleListItem.COLUMN_NAME_LIST_ID, listId);
            } catch (DaoException e) {
                LSLog.e(TAG, "findListItems DaoException", e);
            }
            // If the DAO threw, listItems is still null and saveCacheListItems skips it, so a
            // failed read is tried again on the next call instead of being cached.
            saveCacheListItems(listId, listItems);
        }

        return listItems;
    }

    @Override
    public void saveListItems(final int listId, final List<ModuleListItem> list, final boolean deleteOld, boolean isAsync)
    {
        // Old items are removed synchronously before the new list is written. This also drops the
        // cache entry, which the next step refills.
        if (deleteOld)
            deleteListItems(listId, false);

        // The cache is updated before the database write, whether that write is inline or queued.
        saveCacheListItems(listId, list);

        if (isAsync) {
            ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(new ExecutorServiceRunnableBase()
            {
                @Override
                public void run() {
                    saveListItemsOperation(listId, list, deleteOld);
                }
            });
        } else {
            saveListItemsOperation(listId, list, deleteOld);
        }
    }

    protected void saveListItemsOperation(final int listId, final List<ModuleListItem> list, boolean deleteOld)
    {
        try {
            // The whole list goes to the DAO in one call. A DaoException is logged and not
            // rethrown, and the cache entry set earlier stays in place.
            genericDao.createOrUpdateModules(list, true, true);
        } catch (DaoException e) {
            LSLog.e(TAG, String.format("saveListItems DaoException with listId: %d", listId), e);
        }
    }

    @Override
    public int deleteListItems(final int listId, boolean isAsync)
    {
        // The cache entry goes first, so no reader gets the old items while the delete is pending.
        deleteCacheListItems(listId);

        // The result stays -1 when the delete is queued or when the DAO throws. Otherwise it is
        // whatever deleteByColumn returns.
        int result = -1;

        if (isAsync) {
            ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(new ExecutorServiceRunnableBase()
            {
                @Override
                public void run() {
                    deleteListItemsOperation(listId);
                }
            });
        } else {
            result = deleteListItemsOperation(listId);
        }

        return result;
    }

    private int deleteListItemsOperation(int listId)
    {
        int result = -1;

        try {
            result = genericDao.deleteByColumn(ModuleListItem.COLUMN_NAME_LIST_ID, listId);
        } catch (DaoException e) {
            LSLog.e(TAG, String.format("deleteListItems DaoException with listId: %d", listId), e);
        }

        return result;
    }

    // 获取ListItems的缓存KEY
    private String getListItemsCacheKey(int listId)
    {
        // For list id 42 the key is "modulelistitems-42". The prefix keeps these entries apart
        // from other keys in the same cache.
        return String.format("modulelistitems-%s", String.valueOf(listId));
    }

    @Override
    public void saveCacheListItems(int listId, List<ModuleListItem> listItems)
    {
        // A null list leaves any existing entry untouched rather than clearing it.
        if (listItems != null) {
            String listCacheKey = getListItemsCacheKey(listId);
            CacheManager.getInstance().set(listItems, listCacheKey);
        }
    }

    @Override
    public List<ModuleListItem> getCacheListItems(int listId)
    {
        String listCacheKey = getListItemsCacheKey(listId);
        // The cast is unchecked: the object under this key is assumed to be the list that
        // saveCacheListItems stored, and null means a miss.
        @SuppressWarnings("unchecked")
        List<ModuleListItem> listItems = (List<ModuleListItem>) CacheManager.getInstance().get(listCacheKey);
        return listItems;
    }

    @Override
    public boolean deleteCacheListItems(int listId)
    {
        String listCacheKey = getListItemsCacheKey(listId);
        return CacheManager.getInstance().delete(listCacheKey);
    }
}
