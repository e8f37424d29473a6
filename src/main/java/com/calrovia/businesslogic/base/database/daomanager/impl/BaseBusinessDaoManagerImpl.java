/*
 * Base manager for business modules. It takes its DAO from a subclass hook and saves modules by
 * routing each one, through BusinessDaoManagerPortal, to the manager registered for that module's
 * daoManagerClass(). The list save first writes every module into this manager's cache with
 * setCache and collects what it returns. It then runs the per-module routed saves either inline or
 * as one task queued on ExecutorServiceRunnableTable. A DaoManagerException from a routed manager
 * is logged rather than rethrown.
 */
package com.calrovia.businesslogic.base.database.daomanager.impl;

import com.calrovia.businesslogic.base.database.dao.IBaseBusinessDao;
import com.calrovia.businesslogic.base.database.daomanager.IBaseBusinessDaoManager;
import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.businesslogic.portal.BusinessDaoManagerPortal;
import com.calrovia.commonlogic.database.dao.IBaseDao;
import com.calrovia.commonlogic.database.daomanager.impl.BaseDaoManagerImpl;
import com.calrovia.commonlogic.exception.DaoManagerException;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableDao;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableTable;
import com.calrovia.utils.LSLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 各个业务的DaoManager基类
 * 
 * 
 */
public abstract class BaseBusinessDaoManagerImpl<T extends BaseBusinessDBModule, PK extends Serializable> extends
        BaseDaoManagerImpl<T, PK> implements IBaseBusinessDaoManager<T, PK> {

    private static final String TAG = "BaseBusinessDaoManagerImpl";

    /**
     * 返回businessGenericDao()提供的Dao
     */
    @Override
    protected IBaseDao<?, ?> genericDao() {
        // BaseDaoManagerImpl's DAO comes from businessGenericDao(), and for app managers it comes
        // in turn from appGenericDao().
        IBaseBusinessDao<?, ?> genericDao = businessGenericDao();
        return genericDao;
    }

    /**
     * 各个业务的Dao
     * 
     * @return Dao
     */
    protected abstract IBaseBusinessDao<?, ?> businessGenericDao();

    /**
     * 当ifSaveInDB为True后，同步到数据库，为False后，只同步缓存 ifExistReplace 为True后，如果存在，替换，为False后，如果存在，做update操作，不存在则做add操作
     * 
     * @param module
     *            需要缓存module
     * @param ifSaveInDB
     *            设置是否需要同步数据库, True为同时写入到数据库；False为只写入到缓存
     * @param ifExistReplace
     *            缓存存在时，False为update数据库操作，反之候为replace缓存
     * @return BaseBusinessDBModule
     */
    @Override
    public BaseBusinessDBModule createOrUpdateModuleCommon(BaseBusinessDBModule module, boolean ifSaveInDB,
            boolean ifExistReplace, boolean isAsync) {

        // The target manager is found from the module's own declared manager class, not from this
        // instance, so any business manager can save any business module. The portal maps the
        // class to a name, then the name to a manager instance.
        Class<?> moduleDaoManagerClass = module.daoManagerClass();
        String moduleDaoManagerClassName = BusinessDaoManagerPortal.getInstance().getDaoManagerClassName(moduleDaoManagerClass);

        IBaseBusinessDaoManager<BaseBusinessDBModule, Serializable> moduleDaoManager = BusinessDaoManagerPortal.getInstance()
                .findByDaoManagerClassName(moduleDaoManagerClassName);

        // When no manager is registered for that name, nothing is saved and the argument is
        // returned unchanged with a warning.
        if (moduleDaoManager != null) {
            try {
                module = moduleDaoManager.createOrUpdateModule(module, ifSaveInDB, ifExistReplace, isAsync);
            } catch (DaoManagerException e) {
                // Only DaoManagerException is caught. Because the assignment never ran, the
                // original argument is what gets returned.
                LSLog.e(TAG, String.format("createOrUpdateModuleCommon with module:%s", module), e);
            }
        } else {
            LSLog.w(TAG, String.format("createOrUpdateModuleCommon moduleDaoManager is null with module: %s", module));
        }

        // On success this is the routed manager's result, which may be a different object from the
        // argument.
        return module;
    }

    /**
     * 当ifSaveInDB为True后，同步到数据库，为False后，只同步缓存 ifExistReplace 为True后，如果存在，替换，为False后，如果存在，做update操作，不存在则做add操作
     * 
     * @param modules
     *            需要缓存的modules
     * @param ifSaveInDB
     *            设置是否需要同步数据库, True为同时写入到数据库；False为只写入到缓存
     * @param ifExistReplace
     *            缓存存在时，False为update数据库操作，反之候为replace缓存
     * @return List<BaseBusinessDBModule>
     */
    @Override
    public List<BaseBusinessDBModule> createOrUpdateModulesCommon(List<BaseBusinessDBModule> modules,
            boolean ifSaveInDB, boolean ifExistReplace, boolean ifAsync) {
        List<BaseBusinessDBModule> result = new ArrayList<BaseBusinessDBModule>();
        // An empty list yields an empty result. In the async case a task is still queued, but it
        // loops over nothing.
        for (int i = 0; i < modules.size(); i++) {
            BaseBusinessDBModule module = modules.get(i);
            // The result holds what setCache returns, not the routed saves' return values. The
            // cast throws ClassCastException if setCache returns a non-business module.
            BaseBusinessDBModule newModule = (BaseBusinessDBModule) setCache(module);
            result.add(newModule);
        }

        LSLog.i(TAG, String.format("save %d modules", modules.size()));

        // The finals let the anonymous runnable capture the arguments. The caller's list is
        // captured by reference, so changes made to it before the task runs are seen by the task.
        // The task passes ifAsync=false, so each routed save runs synchronously inside that
        // worker.
        if (ifAsync) {
            final List<BaseBusinessDBModule> saveModulesList = modules;
            final boolean saveIfSaveInDB = ifSaveInDB;
            final boolean saveIfExistReplace = ifExistReplace;
            ExecutorServiceRunnableDao runnable = new ExecutorServiceRunnableDao() {
                @Override
                public void run() {
                    createOrUpdateModulesCommonOperation(saveModulesList, saveIfSaveInDB, saveIfExistReplace, false);
                }
            };

            ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnable);
        } else {
            // ifAsync is false on this branch, so the routed saves also run synchronously.
            createOrUpdateModulesCommonOperation(modules, ifSaveInDB, ifExistReplace, ifAsync);
        }

        return result;
    }

    /**
     * Routes each module through createOrUpdateModuleCommon in list order and discards each
     * returned module.
     */
    protected void createOrUpdateModulesCommonOperation(List<BaseBusinessDBModule> modules,
            boolean ifSaveInDB, boolean ifExistReplace, boolean ifAsync) {
        for (int i = 0; i < modules.size(); i++) {
            BaseBusinessDBModule module = modules.get(i);
            createOrUpdateModuleCommon(module, ifSaveInDB, ifExistReplace, ifAsync);
        }
    }

}
