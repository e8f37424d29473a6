/*
 * Data access manager for module list header rows. It binds the shared base manager to the
 * list-info DAO taken from BusinessDaoPortal. It offers lookups by list id or by list key, plus a
 * create-or-update. Each method catches the lower-layer exception, logs it with the id or key
 * involved, and returns null instead of throwing. Callers therefore get null both when nothing
 * matches and when the call failed.
 */
package com.calrovia.businesslogic.modulelist.database.daomanager.impl;

import com.calrovia.businesslogic.base.database.dao.IBaseBusinessDao;
import com.calrovia.businesslogic.base.database.daomanager.impl.BaseBusinessDaoManagerImpl;
import com.calrovia.businesslogic.modulelist.database.daomanager.IModuleListInfoDaoManager;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListInfo;
import com.calrovia.businesslogic.portal.BusinessDaoPortal;
import com.calrovia.commonlogic.exception.DaoException;
import com.calrovia.commonlogic.exception.DaoManagerException;
import com.calrovia.utils.LSLog;

public class ModuleListInfoDaoManagerImpl extends BaseBusinessDaoManagerImpl<ModuleListInfo, Integer> implements IModuleListInfoDaoManager
{
    private static final String TAG = "ModuleListInfoDaoManagerImpl";

    @Override
    protected IBaseBusinessDao<?, ?> businessGenericDao()
    {
        return BusinessDaoPortal.getInstance().getModuleListInfoDao();
    }

    @Override
    public ModuleListInfo findByListId(int listId)
    {
        ModuleListInfo listInfo = null;

        try {
            // Only the first matching row is returned, so if several rows share a value the others
            // are never seen.
            listInfo = genericDao.findFirstByColumn(ModuleListInfo.COLUMN_NAME_LIST_ID, listId);
        } catch (DaoException e) {
            LSLog.e(TAG, String.format("findByListId width listId: %d", listId), e);
        }

        return listInfo;
    }

    @Override
    public ModuleListInfo findByListKey(String listKey)
    {
        ModuleListInfo listInfo = null;

        try {
            listInfo = genericDao.findFirstByColumn(ModuleListInfo.COLUMN_NAME_LIST_KEY, listKey);
        } catch (DaoException e) {
            LSLog.e(TAG, String.format("findByListKey width listKey: %s", listKey), e);
        }

        return listInfo;
    }

    @Override
    public ModuleListInfo createOrUpdateModuleListInfo(ModuleListInfo moduleListInfo, boolean isAsync)
    {
        ModuleListInfo result = null;

        try {
            // The two true flags go straight to the base createOrUpdateModule. isAsync is passed
            // on so the caller decides whether the write runs in the background.
            result = createOrUpdateModule(moduleListInfo, true, true, isAsync);
        } catch (DaoManagerException e) {
            LSLog.e(TAG, String.format("createOrUpdateModuleListInfo DaoManagerException with listKey: %s", moduleListInfo.getmListKey()), e);
        }

        return result;
    }
}
