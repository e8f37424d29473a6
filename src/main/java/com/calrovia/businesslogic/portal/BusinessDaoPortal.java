/*
 * Keeps one shared DAO object per implementation class, created lazily by reflection and cached in
 * daoMap under the class's fully qualified name. Callers obtain the singleton through getInstance
 * and then use the typed getters or findByDaoClass, which creates and stores the DAO on first
 * request. findByDaoClassName only reads the cache, so a name lookup succeeds only after the same
 * class has been fetched through findByDaoClass.
 */
package com.calrovia.businesslogic.portal;

import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.businesslogic.modulelist.database.dao.IModuleListInfoDao;
import com.calrovia.businesslogic.modulelist.database.dao.IModuleListItemDao;
import com.calrovia.businesslogic.modulelist.database.dao.impl.ModuleListInfoDaoImpl;
import com.calrovia.businesslogic.modulelist.database.dao.impl.ModuleListItemDaoImpl;
import com.calrovia.commonlogic.database.dao.IBaseDao;
import com.calrovia.commonlogic.database.dao.ormlite.OrmLiteBaseDaoImpl;
import com.calrovia.utils.LSLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Dao访问入口单例
 *
 */
public class BusinessDaoPortal {

	private static final String TAG = "BusinessDaoPortal";

	private static BusinessDaoPortal instance = null;

	/**
	 * Filled only by findByDaoClass; entries are never removed.
	 */
	Map<String, Object> daoMap = new HashMap<String, Object>();

	protected BusinessDaoPortal() {
	}

	public synchronized static BusinessDaoPortal getInstance() {

		if (instance == null) {
			instance = new BusinessDaoPortal();
		}
		return instance;
	}

	/**
	 * 通过类名字来寻找dao的实例。
	 * 
	 * @param daoClassName
	 * @return
	 */
	public synchronized IBaseDao<BaseBusinessDBModule, Serializable> findByDaoClassName(String daoClassName) {
		IBaseDao<BaseBusinessDBModule, Serializable> dao = null;
		if (daoMap.containsKey(daoClassName)) {
			dao = (IBaseDao<BaseBusinessDBModule, Serializable>) daoMap.get(daoClassName);
		}
		// No creation happens here, so a name not yet cached yields null plus an error log.
		if (dao == null) {
			LSLog.e("dao", String.format("dao with name %s not found!", daoClassName));
		}
		return dao;
	}

	/**
	 * 获取Dao完全限定类名
	 * 
	 * @param modelClass
	 * @return
	 */
	public <T> String getDaoClassName(final Class<T> modelClass) {
		return modelClass.getName();
	}
	

	/**
	 * 获取模块列表信息Dao
	 * @return
	 */
	public IModuleListInfoDao getModuleListInfoDao() {
		// Null if ModuleListInfoDaoImpl could not be instantiated.
		return (IModuleListInfoDao) findByDaoClass(ModuleListInfoDaoImpl.class);
	}


	/**
     * 获取模块列表项Dao
     * @return
     */
    public IModuleListItemDao getModuleListItemDao() {
        return (IModuleListItemDao) findByDaoClass(ModuleListItemDaoImpl.class);
    }
	
	/**
	 * 通过类Class寻找Dao实例
	 * 
	 * @param daoClass
	 * @return
	 */
	public synchronized <T extends OrmLiteBaseDaoImpl<?,?>> IBaseDao<?,?> findByDaoClass(final Class<T> daoClass) {

		IBaseDao<?,?> dao = null;
		String daoClassName = getDaoClassName(daoClass);

		if (daoMap.containsKey(daoClassName)) {
			dao = (IBaseDao<?,?>) daoMap.get(daoClassName);
		}
		if (dao == null) {
			LSLog.d(TAG, String.format("findByDaoClass %s", daoClass.getName()));
			try {
				// Needs an accessible no-argument constructor; on failure dao stays null, nothing
				// is cached and the next call retries.
				dao = (IBaseDao<?,?>) daoClass.newInstance();
			} catch (IllegalAccessException e) {
				LSLog.e(TAG, e.getMessage());
			} catch (InstantiationException e) {
				LSLog.e(TAG, e.getMessage());
			}
			
			if (dao != null) {
				daoMap.put(daoClassName, dao);
			} else {
				LSLog.e(TAG, String.format("fail to find dao %s", daoClassName));
			}
		}

		return dao;
	}

}
