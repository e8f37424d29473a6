/*
 * Provides a generic manager between callers and an IBaseDao for one module type, whose writes and
 * deletes by default run in the background. A concrete subclass supplies the DAO through
 * genericDao(), which the constructor calls and stores. The module class is read by reflection
 * from the subclass's type arguments. Writes and deletes called with isAsync true do any cache
 * work at once, wrap the database call in an ExecutorServiceRunnableDao queued on
 * ExecutorServiceRunnableTable, and return before it runs; with false they call the matching
 * Operation method directly. DAO failures on writes and deletes are logged and swallowed, while
 * the finders rethrow them as DaoManagerException.
 */
package com.calrovia.commonlogic.database.daomanager.impl;

import com.calrovia.commonlogic.database.dao.IBaseDao;
import com.calrovia.commonlogic.database.daomanager.IBaseDaoManager;
import com.calrovia.commonlogic.database.module.BaseDBModule;
import com.calrovia.commonlogic.exception.DaoException;
import com.calrovia.commonlogic.exception.DaoManagerException;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableDao;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableTable;
import com.calrovia.foundation.cache.CacheManager;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Servcie
 */
public abstract class BaseDaoManagerImpl<T extends BaseDBModule, PK extends Serializable> implements
    IBaseDaoManager<T, PK> {
    private static final String TAG = "BaseDaoManagerImpl";
    /**
     * Generic dao
     */
    protected IBaseDao<T, PK> genericDao;
    /**
     * Set only when the runtime class's direct superclass is a parameterized type, e.g. a subclass
     * declared as extending BaseDaoManagerImpl<Foo, String> gives Foo; otherwise it stays null.
     * Its simple name is read by the log line in createOrUpdateModulesOperation.
     */
    protected Class<T> moduleClass = null;

    @SuppressWarnings("unchecked")
    public BaseDaoManagerImpl() {
        moduleClass = null;
        // 通过反射获取子类确定的泛型类
        final Class<?> clazz = super.getClass();
        final Type superType = clazz.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            final Type[] typeArgs = ((ParameterizedType) superType).getActualTypeArguments();
            moduleClass = (Class<T>) typeArgs[0];
        }

        // Runs the subclass's genericDao() while this constructor is still executing, before the
        // subclass's own field initializers have run, so the override must return the DAO without
        // depending on those fields. This local shadows the field of the same name.
        IBaseDao<?, ?> genericDao = genericDao();
        if(null != genericDao) {
            setGenericDao(genericDao);
        } else {
            String errorMsg = String.format("fail to get %s's genericDao", getClass().getName());
            LSLog.e(TAG, errorMsg);
        }
    }

    /**
     * @param genericDao the genericDao to set
     */
    void setGenericDao(IBaseDao<?, ?> genericDao) {
        // Unchecked cast: the DAO's type arguments are not checked here, so a mismatch shows up
        // only where a returned value is used as T.
        this.genericDao = (IBaseDao<T, PK>) genericDao;
    }

    @Override
    public T createOrUpdateModule(T module) throws DaoManagerException {
        // The overload chain fills in ifSaveInDB, ifExistReplace and isAsync as true, so a plain
        // call writes in the background.
        return createOrUpdateModule(module, true);
    }

    @Override
    public T createOrUpdateModule(T module, boolean ifSaveInDB) throws DaoManagerException {
        return createOrUpdateModule(module, ifSaveInDB, true);
    }

    @Override
    public T createOrUpdateModule(T module, boolean ifSaveInDB, boolean ifExistReplace) throws DaoManagerException {
        return createOrUpdateModule(module, ifSaveInDB, ifExistReplace, true);
    }

    @Override
    public T createOrUpdateModule(T module, boolean ifSaveInDB, boolean ifExistReplace, boolean isAsync) throws DaoManagerException {
        T result = null;
        // A null module yields null with no cache or DAO work.
        if (null == module) {

        } else {
            // Async path: the cache is written with replace on, on the calling thread, before
            // queuing, so the cache holds the module at once even though the database write
            // happens later.
            if(isAsync) {
                // 这里设置cache
                setCache(module);

                final T moduleFinal = module;
                final boolean ifSaveInDBFinal = ifSaveInDB;
                final boolean ifExistReplaceFinal = ifExistReplace;
                final boolean isAsyncFinal = isAsync;
                ExecutorServiceRunnableDao runnableDao = new ExecutorServiceRunnableDao() {
                    @Override
                    public void run() {
                        // The task calls the Operation method rather than this one, so it does not
                        // queue itself again.
                        createOrUpdateModuleOperation(moduleFinal, ifSaveInDBFinal, ifExistReplaceFinal, isAsyncFinal);
                    }
                };
                ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnableDao);

                // Returns the caller's own object, not what the DAO or CacheManager.set yields,
                // since the write has not happened yet.
                result = module;

            } else {
                result = createOrUpdateModuleOperation(module, ifSaveInDB, ifExistReplace, isAsync);
            }
        }
        return result;
    }


    /**
     * Does the actual DAO write on the current thread. Returns the DAO's result, or null for a
     * null module or when a DaoException is caught and logged; the exception is not rethrown.
     */
    public T createOrUpdateModuleOperation(T module, boolean ifSaveInDB, boolean ifExistReplace, boolean isAsync) {
        T result = null;
        if (null == module) {

        } else {
            try {
                result = genericDao.createOrUpdateModule(module, ifSaveInDB, ifExistReplace);
            } catch (DaoException e) {
                LSLog.e(TAG, "DaoException", e);
            }
        }
        return result;
    }

    @Override
    public List<T> createOrUpdateModules(List<T> modules) throws DaoManagerException {
        // Same defaults as the single-module overloads: save to DB, replace existing, run in the
        // background.
        return createOrUpdateModules(modules, true);
    }

    @Override
    public List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB) throws DaoManagerException {
        return createOrUpdateModules(modules, ifSaveInDB, true);
    }

    @Override
    public List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB, boolean ifExistReplace) throws DaoManagerException {
        return createOrUpdateModules(modules, ifSaveInDB, ifExistReplace, true);
    }

    @Override
    public List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB, boolean ifExistReplace, boolean ifAsync) throws DaoManagerException {
        // modules must be non-null because size() is called on it. Each entry goes through cache()
        // and its return value is collected, so the result holds the cached objects in input
        // order, built before any database write in either mode.
        List<T> resultItems = new ArrayList<T>();
        for (int i = 0; i < modules.size(); i++) {
            T module = modules.get(i);

            T newModule = cache(module);
            resultItems.add(newModule);
        }

        LSLog.i(TAG, String.format("save %d modules", modules.size()));
        // With ifAsync true, one task is queued for the whole list rather than one per module. It
        // captures the caller's list itself, not a copy, so changes made to that list before the
        // task runs are what get saved.
        if(ifAsync) {
            // 数据库改成后台进行
            final List<T> saveModulesList = modules;
            final boolean saveIfSaveInDB = ifSaveInDB;
            final boolean saveIfExistReplace = ifExistReplace;
            final boolean saveIfAsync = ifAsync;
            ExecutorServiceRunnableDao runnable = new ExecutorServiceRunnableDao() {
                @Override
                public void run() {
                    createOrUpdateModulesOperation(saveModulesList, saveIfSaveInDB, saveIfExistReplace, saveIfAsync);
                }
            };
            ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnable);

        } else {
            createOrUpdateModulesOperation(modules, ifSaveInDB, ifExistReplace, ifAsync);
        }
        // In async mode this returns before any row is written.
        return resultItems;
    }

    /**
     * 数据库操作增加或更新
     */
    private void createOrUpdateModulesOperation(List<T> saveModulesList, boolean saveIfSaveInDB, boolean saveIfExistReplace, boolean isAsync) {
        String threadName;
        // The label follows the flag only and does not inspect the current thread; e.g. three
        // modules with isAsync true log "save 3 modules(Foo) in new thread".
        if(isAsync) {
            threadName = "new thread";
        } else {
            threadName = "main thread";
        }
        int size = saveModulesList.size();
        LSLog.i(TAG, String.format("save %d modules(%s) in %s", size, moduleClass.getSimpleName(), threadName));
        for(int i=0; i<saveModulesList.size(); i++) {
            T module = saveModulesList.get(i);
            try {
                // prepareData() runs on every module here, unlike setCache, which calls it only
                // when mPK is empty.
                module.prepareData();
                // Passing false sends each module straight to createOrUpdateModuleOperation on
                // this thread, skipping setCache, instead of queuing one more task per module.
                createOrUpdateModule(module, saveIfSaveInDB, saveIfExistReplace, false);
            } catch (DaoManagerException e) {
                LSLog.e(TAG, "DaoManagerException", e);
            }
        }
    }


    @Override
    public T findByPK(PK id) throws DaoManagerException {
        // Unlike the write and delete paths, finders run synchronously and surface DAO failures as
        // DaoManagerException with the cause kept.
        try
        {
            return genericDao.findByPK(id);
        }
        catch (DaoException e)
        {
            throw new DaoManagerException("findByPK失败", e);
        }
    }

    @Override
    public List<T> findByPKs(List<?> ids) throws DaoManagerException {
        try
        {
            return genericDao.findByPKs(ids);
        }
        catch (DaoException e)
        {
            throw new DaoManagerException("findByPKs失败", e);
        }
    }

    @Override
    public List<T> findAll() throws DaoManagerException {
        try
        {
            return genericDao.findAll();
        }
        catch (DaoException e)
        {
            throw new DaoManagerException("findAll失败", e);
        }
    }

    @Override
    public List<T> findByColumn(String columnName, List<?> columnValues) throws DaoManagerException {
        try
        {
            return genericDao.findByColumn(columnName, columnValues);
        }
        catch (DaoException e)
        {
            throw new DaoManagerException("findByColumn失败", e);
        }
    }

    @Override
    public List<T> findByColumn(String columnName, List<?> columnValues, String orderColumnName,
                                         boolean orderAscending) throws DaoManagerException {
        try
        {
            return genericDao.findByColumn(columnName, columnValues, orderColumnName, orderAscending);
        }
        catch (DaoException e)
        {
            throw new DaoManagerException("findByColumn失败", e);
        }
    }

    /**
     * A List passed with static type Object binds to this overload, not the List<?> one, and goes
     * to the DAO's single-value findByColumn.
     */
    @Override
    public List<T> findByColumn(String columnName, Object columnValue) throws DaoManagerException {
        // Passes no order column and a false ascending flag; the next overloads add maxRow 0 and
        // startRow 0, and the DAO decides what those zeros mean.
        return findByColumn(columnName, columnValue, null, false);
    }

    @Override
    public List<T> findByColumn(String columnName, Object columnValue, String orderColumnName,
                                         boolean orderAscending) throws DaoManagerException {
        return findByColumn(columnName, columnValue, orderColumnName, orderAscending, 0);
    }

    @Override
    public List<T> findByColumn(String columnName, Object columnValue, String orderColumnName,
                                         boolean orderAscending, long maxRow) throws DaoManagerException {
        // Supplies startRow 0 ahead of the given maxRow.
        return findByColumn(columnName, columnValue, orderColumnName, orderAscending, 0, maxRow);
    }

    @Override
    public List<T> findByColumn(String columnName, Object columnValue, String orderColumnName,
                                         boolean orderAscending, long startRow, long maxRow) throws DaoManagerException {
        try
        {
            return genericDao.findByColumn(columnName, columnValue, orderColumnName, orderAscending, startRow, maxRow);
        }
        catch (DaoException e)
        {
            throw new DaoManagerException("findByColumn失败", e);
        }
    }

    @Override
    public T findFirstByColumn(String columnName, Object columnValue) throws DaoManagerException {
        try
        {
            return genericDao.findFirstByColumn(columnName, columnValue);
        }
        catch (DaoException e)
        {
            throw new DaoManagerException("findFirstByColumn失败", e);
        }
    }

    @Override
    public T findFirstByColumn(String columnName, Object columnValue, String orderColumnName,
                                        boolean orderAscending) throws DaoManagerException {
        try
        {
            return genericDao.findFirstByColumn(columnName, columnValue, orderColumnName, orderAscending);
        }
        catch (DaoException e)
        {
            throw new DaoManagerException("findFirstByColumn失败", e);
        }
    }

    @Override
    public List<T> findTop(String orderColumnName, boolean orderAscending, long maxRow, Object minValue,
                                    Object maxValue) throws DaoManagerException {
        try
        {
            return genericDao.findTop(orderColumnName, orderAscending, maxRow, minValue, maxValue);
        }
        catch (DaoException e)
        {
            throw new DaoManagerException("findTop失败", e);
        }
    }

    @Override
    public int deleteByPK(PK pk) throws DaoManagerException {
        // Defaults to the background path.
        return deleteByPK(pk, true);
    }

    @Override
    public int deleteByPK(PK pk, boolean isAsync) throws DaoManagerException {
        int result = 0;
        // Async: the cache entry for pk is dropped on the calling thread at once, then the row
        // delete is queued, and 0 is returned because no count exists yet. The synchronous branch
        // makes no cacheDelete call in this class.
        if(isAsync) {
            final PK pkFinal = pk;
            final boolean isAsyncFinal = isAsync;
            // 这里删除cache
            genericDao.cacheDelete(pk);

            ExecutorServiceRunnableDao runnableDao = new ExecutorServiceRunnableDao() {
                @Override
                public void run() {
                    deleteByPKOperation(pkFinal, isAsyncFinal);
                }
            };
            ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnableDao);
        } else {
            result = deleteByPKOperation(pk, isAsync);
        }
        return result;
    }

    /**
     * Returns the DAO's deleted count, or 0 when a DaoException is caught and logged.
     */
    public int deleteByPKOperation(PK pk, boolean isAsync) {
        int result = 0;
        try
        {
            result = genericDao.deleteByPK(pk);
        }
        catch (DaoException e)
        {
            LSLog.e(TAG, "DaoException", e);
        }
        return result;
    }

    @Override
    public int deleteByPKs(List<?> ids) throws DaoManagerException {
        return deleteByPKs(ids, true);
    }

    @Override
    public int deleteByPKs(List<?> ids, boolean isAsync) throws DaoManagerException {
        int result = 0;
        // Unlike deleteByPK, the async branch here does no cache work before queuing, and the
        // caller gets 0.
        if(isAsync) {
            final List<?> idsFinal = ids;
            final boolean isAsyncFinal = isAsync;
            ExecutorServiceRunnableDao runnableDao = new ExecutorServiceRunnableDao() {
                @Override
                public void run() {
                    deleteByPKsOperation(idsFinal, isAsyncFinal);
                }
            };
            ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnableDao);
        } else {
            result = deleteByPKsOperation(ids, isAsync);
        }
        return result;
    }


    /**
     * Returns the DAO's count, or 0 after logging a DaoException.
     */
    public int deleteByPKsOperation(List<?> ids, boolean isAsync) {
        int result = 0;
        try
        {
            result = genericDao.deleteByPKs(ids);
        }
        catch (DaoException e)
        {
            LSLog.e(TAG, "DaoException", e);
        }
        return result;
    }


    @Override
    public int deleteByColumn(String columnName, Object columnValue) throws DaoManagerException {
        return deleteByColumn(columnName, columnValue, true);
    }

    @Override
    public int deleteByColumn(String columnName, Object columnValue, boolean isAsync) throws DaoManagerException {
        int result = 0;
        // Async returns 0 at once; the count the queued task gets is discarded.
        if(isAsync) {
            final String columnNameFinal = columnName;
            final Object columnValueFinal = columnValue;
            final boolean isAsyncFinal = isAsync;
            ExecutorServiceRunnableDao runnableDao = new ExecutorServiceRunnableDao() {
                @Override
                public void run() {
                    deleteByColumnOperation(columnNameFinal, columnValueFinal, isAsyncFinal);
                }
            };
            ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnableDao);
        } else {
            result = deleteByColumnOperation(columnName, columnValue, isAsync);
        }

        return result;
    }

    public int deleteByColumnOperation(String columnName, Object columnValue, boolean isAsync) {
        int result = 0;
        try
        {
            result = genericDao.deleteByColumn(columnName, columnValue);
        }
        catch (DaoException e)
        {
            LSLog.e(TAG, "DaoException", e);
        }
        return result;
    }

    /**
     * Chosen only when the argument's static type is a List; anything typed as Object goes to the
     * single-value overload.
     */
    @Override
    public int deleteByColumn(String columnName, List<?> columnValues) throws DaoManagerException {
        return deleteByColumn(columnName, columnValues, true);
    }

    @Override
    public int deleteByColumn(String columnName, List<?> columnValues, boolean isAsync) throws DaoManagerException {
        int result = 0;
        if(isAsync) {
            final boolean isAsyncFinal = isAsync;
            final String columnNameFinal = columnName;
            final List<?> columnValuesFinal = columnValues;
            ExecutorServiceRunnableDao runnableDao = new ExecutorServiceRunnableDao() {
                @Override
                public void run() {
                    // columnValuesFinal has static type List<?>, so this resolves to the private
                    // List overload of deleteByColumnOperation, not the public Object one.
                    deleteByColumnOperation(columnNameFinal, columnValuesFinal, isAsyncFinal);
                }
            };
            ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnableDao);
        } else {
            result = deleteByColumnOperation(columnName, columnValues, isAsync);
        }
        return result;
    }

    /**
     * Returns the DAO's count for the list of values, or 0 after logging a DaoException.
     */
    private int deleteByColumnOperation(String columnName, List<?> columnValues, boolean isAsync) {
        int result = 0;
        try
        {
            result = genericDao.deleteByColumn(columnName, columnValues);
        }
        catch (DaoException e)
        {
            LSLog.e(TAG, "DaoException", e);
        }
        return result;
    }

    @Override
    public int deleteAll() throws DaoManagerException {
        return deleteAll(true);
    }

    @Override
    public int deleteAll(boolean isAsync) throws DaoManagerException {
        int result = 0;
        // Async returns 0 at once; the count from genericDao.deleteAll() is discarded by the task,
        // and failures are only logged.
        if(isAsync) {
            final boolean isAsyncFinal = isAsync;
            ExecutorServiceRunnableDao runnableDao = new ExecutorServiceRunnableDao() {
                @Override
                public void run() {
                    deleteAllOperation(isAsyncFinal);
                }
            };
            ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnableDao);
        } else {
            result = deleteAllOperation(isAsync);
        }
        return result;
    }

    private int deleteAllOperation(boolean isAsync) {
        int result = 0;
        try
        {
            result = genericDao.deleteAll();
        }
        catch (DaoException e)
        {
            LSLog.e(TAG, "DaoException", e);
        }
        return result;
    }

    @Override
    public T cache(T module) {
        // Delegates to the DAO; createOrUpdateModules hands this return value back to its callers
        // in place of the input object.
        return genericDao.cache(module);
    }

    /**
     * @return the IBaseDao
     */
    protected abstract IBaseDao<?, ?> genericDao();

    /**
     * 设置cache，设置前若mPK为空，则主动调用主键生成函数
     *
     * @param module
     */
    protected BaseDBModule setCache(BaseDBModule module) {
        // Replaces any existing cache entry.
        return setCache(module, true);
    }

    /**
     * 设置cache，设置前若mPK为空，则主动调用主键生成函数
     *
     * @param module
     */
    protected BaseDBModule setCache(BaseDBModule module, Boolean ifExistReplace) {
        // A null module is returned as null with nothing cached.
        if (module != null) {
            // Preparation happens before cacheKey() is read, so both the lookup and the write
            // below use the key of the prepared module; a module that already has an mPK is not
            // prepared again.
            if (StringUtil.isEmptyOrNull(module.getmPK())) {
                module.prepareData();
            }

            // ifExistReplace is a Boolean unboxed here, so null throws NullPointerException. With
            // false the cache is written only when the key has no entry; e.g. if the key is
            // already cached, the passed module is returned unchanged and the cached one kept.
            // When written, the method returns what CacheManager.set returns.
            if (ifExistReplace || CacheManager.getInstance().get(module.cacheKey()) == null) {
                module = (BaseDBModule) CacheManager.getInstance().set(module, module.cacheKey());
            }
        }
        return module;
    }

    protected void setCache(List<BaseDBModule> moduleList) {
        // Null or empty lists are skipped. Each element is cached with replace on and its return
        // value is discarded; null elements reach setCache, which returns them without caching.
        if (moduleList != null && moduleList.size() != 0) {
            for (int i = 0; i < moduleList.size(); i++) {
                BaseDBModule module = moduleList.get(i);
                setCache(module);
            }
        }
    }
}
