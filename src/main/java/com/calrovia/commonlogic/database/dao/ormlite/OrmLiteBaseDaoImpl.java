/*
 * Stores and loads BaseDBModule entities through OrmLite and keeps them in the CacheManager as
 * well. A subclass names the entity type as the generic argument of its superclass, and the
 * constructor reads that type back by reflection. Every database call goes through getDataDao,
 * which gets the OrmLite Dao from OrmLiteOpenHelper for the module's database name and drops it
 * when the user name in ApplicationHolder changes. Each find method caches what it loads.
 * Create/update looks up the existing row by primary key without using the cache, merges through
 * combineModules, writes, and then caches. SQL errors are rethrown as DaoException.
 */
package com.calrovia.commonlogic.database.dao.ormlite;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.SelectArg;
import com.calrovia.commonlogic.database.dao.IBaseDao;
import com.calrovia.commonlogic.database.module.BaseDBModule;
import com.calrovia.commonlogic.exception.DaoException;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.cache.CacheManager;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Generic base DAO. A subclass must give T as a concrete class in its own extends clause, for
 * example extends OrmLiteBaseDaoImpl<Foo,String>, or _moduleClass stays null.
 */
public class OrmLiteBaseDaoImpl<T extends BaseDBModule ,PK extends Serializable> implements IBaseDao<T, PK>{
	
	private static final String TAG = "OrmLiteBaseDaoImpl";
	
	//含有模块信息的类
	protected Class<T> _moduleClass = null;
	
	/**
	 * Shared, lazily built instance of T, used only to get the database name and to compute cache
	 * keys from a bare primary key.
	 */
	protected T _module = null;
	
	/**
	 * Cached OrmLite Dao. It is cleared when the current user differs from _currentUserName.
	 */
	private Dao<T,PK> _moduleDao = null;
	
	/**
	 * Cached result of _module.dbName(). It is cleared together with _moduleDao so the name is
	 * read again after a user switch.
	 */
	protected String _moduleDbName = null;
	
	/**
	 * User name the cached Dao was obtained for. It is compared case-insensitively against
	 * ApplicationHolder on each getDataDao call.
	 */
	protected String _currentUserName = null;
	
	@SuppressWarnings("unchecked")
	public OrmLiteBaseDaoImpl()
	{
		_moduleClass = null;
		// super.getClass() returns the runtime subclass, so getGenericSuperclass gives this
		// class's parameterized parent when a subclass binds T.
		Class<?> clazz = super.getClass();
		Type superType = clazz.getGenericSuperclass();
		LSLog.d(TAG, String.format("%s GenericSuperclass:%s",getClass().getName(),superType.getClass().getName()));
		if (superType instanceof ParameterizedType)
		{
			ParameterizedType type = (ParameterizedType) superType;
			Type[] typeArgs = type.getActualTypeArguments();
			// Only the first type argument, T, is kept. The class of PK is not stored.
			_moduleClass = (Class<T>) typeArgs[0];
		}else
		{
			//failure
			LSLog.e(TAG, String.format("the %s dao class Parama error", getClass().getName()));
		}
	}
	
	/**
	 * 获取简单数据dao ---单库用户  或者当前单库已经初始化
	 * @return 
	 * @throws DaoException
	 */
	protected Dao<T,PK> getDataDao() throws DaoException{
			// Decides whether the Dao belongs to another user. A change of name, or a change
			// between null and non-null, marks it stale. Names differing only in case, for example
			// "Ann" and "ann", count as the same user.
			String userName = ApplicationHolder.getmCurrentUserName();
			boolean ifCleanModuleDao = false;
			if(userName != null){
				if(!userName.equalsIgnoreCase(_currentUserName)){
					ifCleanModuleDao = true;		
				}else{
					ifCleanModuleDao = false;
				}
			}else{
				if(_currentUserName != null){
					if(!_currentUserName.equalsIgnoreCase(userName)){
						ifCleanModuleDao = true;
					}else{
						ifCleanModuleDao = false;
					}
				}
			}
			
			// The database name is cleared together with the Dao so that moduleDbName() asks the
			// module again.
			if(ifCleanModuleDao && this._moduleDao != null)
			{
				this._moduleDao = null;
				this._moduleDbName = null;
			}
			
			if(this._moduleDao == null){
				String mName = this.getClass().getSimpleName();
				LSLog.d(TAG, String.format("try to get module(%s) dao",mName));
				try {
					// A null helper leaves _moduleDao null, and that null is what this method
					// returns.
					OrmLiteOpenHelper helper = OrmLiteOpenHelper.getInstance(this.moduleDbName());
					if(helper != null)
					{
						this._moduleDao = helper.getDao(this._moduleClass);
					}
					// The user name is recorded only after the lookup succeeds, so a failed lookup
					// is retried on the next call.
					this._currentUserName = userName;
				}catch (Exception e)
				{
					LSLog.e(TAG, "获得DAO失败",e);
					throw new DaoException(mName,TAG,"获得DAO失败",e.getCause(),new Object[]{});
				}
			}
			return this._moduleDao;
	}
	
	@Override
	public T createOrUpdateModule(T module) throws DaoException{
		return createOrUpdateModule(module,true);
	}
	
	@Override
	public T createOrUpdateModule(T module, boolean ifSaveInDB) throws DaoException{
		return createOrUpdateModule(module,ifSaveInDB,true);
	}
	
	@Override
	public synchronized T createOrUpdateModule(T module,boolean ifSaveInDB,boolean ifExistReplace) throws DaoException{
		if(module == null)
			return null;
		
		//写入前，准备数据
		module.prepareData();
		//验证主键是否存在 
		if(StringUtil.isEmptyOrNull(module.getmPK())){
			LSLog.i(TAG,String.format("取消保存主键为空的实体(%s)",module.getClass().getName()));
			return null;
		}
		
		boolean isExist = true;
		
		//查找本地是否已有此数据
		T oldModule = this.findByPK((PK)module.getmPK(),true);
		if(oldModule == null){
			isExist = false;
		}
		
		if(isExist){
			// When combineModules hands back the existing instance, nothing is written and nothing
			// is re-cached. With the default merge this happens when ifExistReplace is false.
			module = combineModules(module, oldModule, ifExistReplace);
			if(module == oldModule){
				return module;
			}
		}
		
		// SQL and DAO failures are logged and rethrown as DaoException. The module is cached and
		// returned below only when the write succeeded or was not requested.
		if(ifSaveInDB){
			try {
				this.getDataDao().createOrUpdate(module);
			} catch (SQLException e) {
				LSLog.e(String.format("createOrUpdate-%s-SQLException", module.getClass().toString()), e.getMessage());
				e.printStackTrace();
				throw new DaoException(module.getClass().toString(),"createOrUpdate","failed to save entity",e,new Object[]{module.getmPK()});
			} catch(DaoException daoException){
				LSLog.e(String.format("createOrUpdate-%s-DaoException", module.getClass().toString()), daoException.getMessage());
				daoException.printStackTrace();
				throw daoException;
			}
			
		}
		// Reached after a successful write or when ifSaveInDB is false. In the second case the
		// entity exists only in the cache.
		this.setCache(module);
		return module;
		
	}

	@Override
	public List<T> createOrUpdateModules(List<T> modules) throws DaoException{
		return createOrUpdateModules(modules,true);
	}

	@Override
	public List<T> createOrUpdateModules(List<T> modules,
			boolean ifSaveInDB) throws DaoException{
		return createOrUpdateModules(modules,ifSaveInDB,true);
	}

	@Override
	public List<T> createOrUpdateModules(List<T> modules,
			boolean ifSaveInDB,boolean ifExistReplace) throws DaoException{
		// The result keeps the input order and size. Entries skipped for a null or empty key
		// appear as null.
		List<T> resultItems = new ArrayList<T>();
		for(int i = 0;i<modules.size();i++){
			T module = modules.get(i);
			T newModule = this.createOrUpdateModule(module, ifSaveInDB,ifExistReplace);
			resultItems.add(newModule);
		}
		
		return resultItems;
	}

	@Override
	public T findByPK(PK id) throws DaoException {
		return this.findByPK(id,false);
	}

	/**
	 * pk must be a String at runtime, because it is cast to build the cache key. A cache hit is
	 * returned without touching the database.
	 */
	@Override
	public T findByPK(PK pk, boolean ifIgnoreCache) throws DaoException {
		if(pk == null)
		{
			LSLog.e(TAG, "findByPK id cannot be null!");
			return null;
		}
		if(!ifIgnoreCache)
		{
			String cacheKey = this.moduleCacheKey((String) pk);
			T cacheModule = this.getCache(cacheKey);
			if(cacheModule!=null)
			{
				return cacheModule;
			}
		}
		T module;
		try {
			// Entities are looked up by the column named "pk".
			module =  this.findFirstByColumn("pk", pk);
		}catch (Exception e)
		{
			throw new DaoException(this._moduleClass.toString(),"findById","根据ID查找实体失败",e.getCause(),new Object[]{pk.toString()});
		}
		
		if(module!= null)
		{
			this.setCache(module);
		}
		
		return module;
	}

	@Override
	public List<T> findByPKs(List<?> ids) throws DaoException {
		PreparedQuery<T> preQuery;
		try {
			// Matches any of ids with an IN clause on the "pk" column. Loaded rows replace their
			// cache entries.
			preQuery = this.getDataDao().queryBuilder().where().in("pk",ids).prepare();
			List<T> result = this.getDataDao().query(preQuery);
			this.setCache(result);
			return result;
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"query","根据IDs查找实体失败",e.getCause(),new Object[]{ids.toString()});
		}
	}

	@Override
	public List<T> findAll() throws DaoException {
		try {
			List<T> result = this.getDataDao().queryForAll();
			this.setCache(result);
			return result;
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"query","查找所有实体失败",e.getCause(),new Object[]{});
		}
	}

	@Override
	public List<T> findByColumn(String columnName, List<?> columnValues)
			throws DaoException {
		return this.findByColumn(columnName, columnValues, null,false);
	}

	@Override
	public List<T> findByColumn(String columnName, List<?> columnValues,
			String orderColumnName, boolean orderAscending) throws DaoException {
		try {
			PreparedQuery<T> preQuery;
			
			// An empty or null orderColumnName means the result has no ORDER BY.
			if(StringUtil.isEmptyOrNull(orderColumnName)){
				preQuery = this.getDataDao().queryBuilder().where().in(columnName, columnValues).prepare();
			}else{
				preQuery = this.getDataDao().queryBuilder().orderBy(orderColumnName, orderAscending).where().in(columnName, columnValues).prepare();
			}
			List<T> result = this.getDataDao().query(preQuery);
			this.setCache(result);
			return result;
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"query","findByColumn",e.getCause(),new Object[]{});
		}
	}

	@Override
	public List<T> findByColumn(String columnName, Object columnValue)
			throws DaoException {
		return this.findByColumn(columnName, columnValue, null,false);
	}

	@Override
	public List<T> findByColumn(String columnName, Object columnValue,
			String orderColumnName, boolean orderAscending)
			throws DaoException {
		return this.findByColumn(columnName, columnValue, orderColumnName, orderAscending, 0,0);
	}

	@Override
	public List<T> findByColumn(String columnName, Object columnValue,
			String orderColumnName, boolean orderAscending, long startRow,
			long maxRow) throws DaoException {
		
		try {
			// This overload returns null instead of an empty list when the column name or the
			// value is null.
			if(columnName == null || columnValue == null)
			{
				return null;
			}
			
			// A value of zero or less becomes null, which ORM Lite treats as no OFFSET or no
			// LIMIT. For example, startRow 20 and maxRow 10 return rows 21–30 of the ordered
			// match, and the 0,0 passed by the shorter overloads means no paging.
			Long startRowLong = startRow;
			if(startRowLong<=0)
			{
				startRowLong = null;
			}
			Long maxRowLong = maxRow;
			if(maxRowLong<=0)
			{
				maxRowLong = null;
			}
			
			// The value is bound as a prepared-statement argument, not placed into the SQL text.
			SelectArg selectArg = new SelectArg();
			selectArg.setValue(columnValue);
			PreparedQuery<T> preQuery;
			if(StringUtil.isEmptyOrNull(orderColumnName)){
				preQuery = this.getDataDao().queryBuilder().offset(startRowLong).limit(maxRowLong).where().eq(columnName, selectArg).prepare();
			}else{
				preQuery = this.getDataDao().queryBuilder().offset(startRowLong).limit(maxRowLong).orderBy(orderColumnName, orderAscending).where().eq(columnName, selectArg).prepare();
			}
			List<T> result = this.getDataDao().query(preQuery);
			this.setCache(result);
			return result;
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"query","findByColumn",e.getCause(),new Object[]{});
		}
	}

	@Override
	public T findFirstByColumn(String columnName, Object columnValue)
			throws DaoException {
		return this.findFirstByColumn(columnName, columnValue, null,false);
	}

	@Override
	public T findFirstByColumn(String columnName, Object columnValue,
			String orderColumnName, boolean orderAscending)
			throws DaoException {
		try {
			SelectArg selectArg = new SelectArg();
			selectArg.setValue(columnValue);
			PreparedQuery<T> preQuery;
			if(StringUtil.isEmptyOrNull(orderColumnName)){
				preQuery = this.getDataDao().queryBuilder().where().eq(columnName, selectArg).prepare();
				preQuery.setArgumentHolderValue(0, columnValue);
			}else{
				preQuery = this.getDataDao().queryBuilder().orderBy(orderColumnName, orderAscending).where().eq(columnName, selectArg).prepare();
			}
			// queryForFirst yields null when nothing matches. setCache accepts null.
			T result = this.getDataDao().queryForFirst(preQuery);
			this.setCache(result);
			return result;
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"query","findFirstByColumn",e.getCause(),new Object[]{});
		}
	}
	
	

	@Override
	public List<T> findTop(String orderColumnName, boolean orderAscending,
			long maxRow, Object minValue, Object maxValue)
			throws DaoException {
		
		PreparedQuery<T> preQuery = null;
		try {
			// The bounds choose the filter. Neither bound gives no WHERE. Both bounds give
			// BETWEEN, inclusive at both ends. Only min gives strictly greater than, and only max
			// gives strictly less than. For example, min 5 with max null returns up to maxRow rows
			// with orderColumnName > 5.
			if(minValue == null && maxValue == null)
			{
				preQuery = this.getDataDao().queryBuilder().limit(maxRow).orderBy(orderColumnName, orderAscending).prepare();
			}else if(minValue != null && maxValue != null)
			{
				preQuery = this.getDataDao().queryBuilder().limit(maxRow).orderBy(orderColumnName, orderAscending).where().between(orderColumnName, minValue, maxValue).prepare();
			}else if(minValue != null)
			{
				preQuery = this.getDataDao().queryBuilder().limit(maxRow).orderBy(orderColumnName, orderAscending).where().gt(orderColumnName, minValue).prepare();
			}else if(maxValue != null)
			{
				preQuery = this.getDataDao().queryBuilder().limit(maxRow).orderBy(orderColumnName, orderAscending).where().lt(orderColumnName, maxValue).prepare();
			}
			List<T> result = this.getDataDao().query(preQuery);
			this.setCache(result);
			return result;
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"query","findTop",e.getCause(),new Object[]{});
		}
		
		
	}

	@Override
	public int deleteByPK(PK pk) throws DaoException  {
		try {
			int result = getDataDao().deleteById(pk);
			// The cache entry is removed only after the database delete succeeds. Its key is
			// String.valueOf(pk), not module.cacheKey().
			this.deleteCache(pk);
			return result;
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"delete","deleteByPK",e.getCause(),new Object[]{pk.toString()});
		}
	}

	@Override
	public int deleteByPKs(List<?> ids) throws DaoException {
		try {
			// ids is cast unchecked, so each element must be of the PK type.
			int result = getDataDao().deleteIds((Collection<PK>) ids);
			this.deleteCache(ids);
			return result;
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"delete","deleteByPKs",e.getCause(),new Object[]{ids.toString()});
		}
	}

	@Override
	public int deleteByColumn(String columnName, Object columnValue) throws DaoException {
		try {
			SelectArg selectArg = new SelectArg();
			selectArg.setValue(columnValue);
			// The column delete methods and deleteAll remove rows only. Cached entities for those
			// rows stay in CacheManager.
			DeleteBuilder<T, PK> deleteBuilder = getDataDao().deleteBuilder(); 
			deleteBuilder.where().eq(columnName, selectArg);
			PreparedDelete<T> preparedDelete = deleteBuilder.prepare(); 
			return  getDataDao().delete(preparedDelete);
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"query","deleteByColumn",e.getCause(),new Object[]{columnValue});
		}
	}

	@Override
	public int deleteByColumn(String columnName, List<?> columnValues) throws DaoException {
		try {
			DeleteBuilder<T, PK> deleteBuilder = getDataDao().deleteBuilder(); 
			deleteBuilder.where().in(columnName, columnValues);
			PreparedDelete<T> preparedDelete = deleteBuilder.prepare(); 
			return getDataDao().delete(preparedDelete);
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"query","deleteByColumn-list",e.getCause(),new Object[]{columnValues});
		}
	}

	@Override
	public int deleteAll() throws DaoException {
		try {
			DeleteBuilder<T, PK> deleteBuilder = getDataDao().deleteBuilder(); 
			PreparedDelete<T> preparedDelete = deleteBuilder.prepare(); 
			return getDataDao().delete(preparedDelete);
		} catch (SQLException e) {
			throw new DaoException(this._moduleClass.toString(),"delete","deleteAll",e.getCause(),new Object[]{});
		}
	}
	
	
	@Override
	public T cache(T module) {
		return this.setCache(module);
	}

	@Override
	public void cacheDelete(PK pk) {
		this.deleteCache(pk);
	}
	
	//###########################   扩展方法  ##########################
	
	private synchronized String moduleCacheKey(String pk)
	{
		// A single shared _module instance has its key overwritten on every call to produce the
		// cache key, so calls are serialized on this dao.
		this.ensureModuleInstance();
		// The cache key depends only on what the module's cacheKey() derives from the primary key
		// set here.
		_module.setmPK(pk);
		return _module.cacheKey();
	}
	
	protected void ensureModuleInstance()
	{
		if(_module == null)
		{
			try {
				// Uses the public no-argument constructor of T. A failure is only logged, leaving
				// _module null for the caller.
				_module = _moduleClass.newInstance();
			} catch (IllegalAccessException e) {
				
				LSLog.e(TAG, "IllegalAccessException:"+e.getMessage());
			} catch (InstantiationException e) {

				LSLog.e(TAG, "InstantiationException:"+e.getMessage());
			}catch (Exception e) {
				
				LSLog.e(TAG, "Exception:"+e.getMessage());
			}
			
		}
	}
	
	protected String moduleDbName()
	{
		// Computed once per Dao lifetime. getDataDao resets it when the user changes.
		if(_moduleDbName == null)
		{
			this.ensureModuleInstance();
			_moduleDbName = _module.dbName();
		}
		return _moduleDbName;
	}
	
	
	//****************************** 缓存相关方法 ************************
	
	protected T getCache(String cacheKey) {
		// The unchecked cast assumes only T instances are stored under this key.
		return (T) CacheManager.getInstance().get(cacheKey);
	}

	protected T setCache(T module) {
		if(module != null)
		{
			// An entity without a key gets prepareData first, so that cacheKey() can be computed.
			if(StringUtil.isEmptyOrNull(module.getmPK())){
				module.prepareData();
			}
			// The stored value is whatever CacheManager.set returns. That value replaces module
			// and is what every caller gets back.
			module = (T) CacheManager.getInstance().set(module, module.cacheKey());
		}
		return module;
	}
	
	protected void setCache(List<T> moduleList) {
		// A null or empty list is ignored. Null elements are skipped by the single-entity
		// setCache.
		if(moduleList != null && moduleList.size()!=0)
		{
			for(int i=0;i<moduleList.size();i++)
			{
				T module = moduleList.get(i);
				this.setCache(module);
			}
		}
	}

	protected void deleteCache(PK cacheKey) {
		// A null pk becomes the key "null".
		CacheManager.getInstance().delete(String.valueOf(cacheKey));
	}

	protected void deleteCache(List<?> pkList) {
		if(pkList != null && pkList.size()!=0)
		{
			for(int i=0;i<pkList.size();i++)
			{
				// Each element is cast unchecked to PK before its entry is removed.
				PK cacheKey = (PK) pkList.get(i);
				this.deleteCache(cacheKey);
			}
		}
	}

	//****************************** 合并方法 ************************
	
	/**
	 * 合并实体数据 --用户create 
	 * @param newModule ； 待保存的实体
	 * @param oldModule : 存在的实体
	 * @param ifExistReplace : 如果实体已存在，true替换，false忽略
	 * @return
	 */
	protected T combineModules(T newModule,T oldModule,Boolean ifExistReplace){
		// Hook for subclasses that need a field-level merge. Returning oldModule itself tells
		// createOrUpdateModule to skip the write and the caching.
		return ifExistReplace? newModule : oldModule;
	}

}
