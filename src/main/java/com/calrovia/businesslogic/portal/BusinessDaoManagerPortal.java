/*
 * Hands out one shared instance per DAO manager class, creating each lazily by reflection and
 * caching it in daoManagerMap under the class's fully qualified name. Callers get the process-wide
 * portal from getInstance, then ask for a manager either by class name string or by Class object.
 * Both lookups read and fill the same map, so a manager created through one is found by the other.
 * The typed getters for the module list managers are thin casts over the Class-based lookup.
 * Lookups are synchronized on the portal, so two threads asking for the same class end up with one
 * instance.
 */
package com.calrovia.businesslogic.portal;

import com.calrovia.businesslogic.base.database.daomanager.IBaseBusinessDaoManager;
import com.calrovia.businesslogic.base.database.daomanager.impl.BaseBusinessDaoManagerImpl;
import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.businesslogic.modulelist.database.daomanager.IModuleListInfoDaoManager;
import com.calrovia.businesslogic.modulelist.database.daomanager.IModuleListItemDaoManager;
import com.calrovia.businesslogic.modulelist.database.daomanager.impl.ModuleListInfoDaoManagerImpl;
import com.calrovia.businesslogic.modulelist.database.daomanager.impl.ModuleListItemDaoManagerImpl;
import com.calrovia.utils.LSLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Dao管理器访问入口单例
 *
 */
public class BusinessDaoManagerPortal {

	private static final String TAG = "BusinessDaoManagerPortal";

	/**
	 * Created on the first getInstance call; getInstance is synchronized on the class, so only one
	 * portal is ever built.
	 */
	private static BusinessDaoManagerPortal instance = null;

	/**
	 * Cache keyed by fully qualified class name, the value returned by getDaoManagerClassName.
	 * Only managers that were created successfully are stored, so a failed name is retried on each
	 * call, and entries are never removed.
	 */
	Map<String, Object> daoManagerMap = new HashMap<String, Object>();

	protected BusinessDaoManagerPortal() {
	}

	public synchronized static BusinessDaoManagerPortal getInstance() {

		if (instance == null) {
			instance = new BusinessDaoManagerPortal();
		}
		return instance;
	}

	/**
	 * 通过DaoManager名字来寻找DaoManager的实例。
	 * 
	 * @param daoManagerClassName
	 * @return
	 */
	public synchronized IBaseBusinessDaoManager<BaseBusinessDBModule, Serializable> findByDaoManagerClassName(String daoManagerClassName) {
		IBaseBusinessDaoManager<BaseBusinessDBModule, Serializable> daoManager = null;
		if (daoManagerMap.containsKey(daoManagerClassName)) {
			daoManager = (IBaseBusinessDaoManager<BaseBusinessDBModule, Serializable>) daoManagerMap.get(daoManagerClassName);
		}
		if (daoManager == null) {
			// Creation needs an accessible no-argument constructor; a missing class, an
			// inaccessible constructor or an abstract type is logged and leaves daoManager null.
			try {
				daoManager = (IBaseBusinessDaoManager<BaseBusinessDBModule, Serializable>) Class.forName(daoManagerClassName).newInstance();
			} catch (ClassNotFoundException e) {
				LSLog.e(TAG, String.format("create daomanager Class(%s) ClassNotFoundException", daoManagerClassName));
			} catch (IllegalAccessException e) {
				LSLog.e(TAG, String.format("create daomanager Class(%s) IllegalAccessException", daoManagerClassName));
			} catch (InstantiationException e) {
				LSLog.e(TAG, String.format("create daomanager Class(%s) InstantiationException", daoManagerClassName));
			}

			if (daoManager != null) {
				daoManagerMap.put(daoManagerClassName, daoManager);
			} else {
				LSLog.e("daoManager", String.format("daoManager with name %s not found!", daoManagerClassName));
			}
		}
		return daoManager;
	}

	/**
	 * 获取Dao完全限定类名
	 * 
	 * @param daoManager
	 * @return
	 */
	public <T> String getDaoManagerClassName(final Class<T> daoManager) {
		// Produces the same key format that findByDaoManagerClassName receives as a string, which
		// is what lets the two lookups share map entries.
		return daoManager.getName();
	}
	

	/**
	 * 获取模块列表信息Dao管理
	 * @return
	 */
	public IModuleListInfoDaoManager getModuleListInfoDaoManager() {
		// Returns null if ModuleListInfoDaoManagerImpl could not be instantiated, since the cast
		// passes null through.
		return (IModuleListInfoDaoManager) findByDaoManagerClass(ModuleListInfoDaoManagerImpl.class);
	}


	/**
     * 获取模块列表项Dao管理
     * @return
     */
    public IModuleListItemDaoManager getModuleListItemDaoManager() {
        return (IModuleListItemDaoManager) findByDaoManagerClass(ModuleListItemDaoManagerImpl.class);
    }
	
	/**
	 * 通过DaoManager的Class寻找DaoManager实例
	 * 
	 * @param daoManagerClass
	 * @return
	 */
	public synchronized <T extends BaseBusinessDaoManagerImpl<?,?>> IBaseBusinessDaoManager<?,?> findByDaoManagerClass(final Class<T> daoManagerClass) {

		IBaseBusinessDaoManager<?,?> daoManager = null;
		String daoManagerClassName = getDaoManagerClassName(daoManagerClass);

		if (daoManagerMap.containsKey(daoManagerClassName)) {
			daoManager = (IBaseBusinessDaoManager<?,?>) daoManagerMap.get(daoManagerClassName);
		}
		// After a failed newInstance nothing is put into the map, so the next call for this class
		// tries to create it again.
		if (daoManager == null) {
			LSLog.d(TAG, String.format("findByDaoManagerClass %s", daoManagerClass.getName()));
			try {
				daoManager = (IBaseBusinessDaoManager<?,?>) daoManagerClass.newInstance();
			} catch (IllegalAccessException e) {
				LSLog.e(TAG, e.getMessage());
			} catch (InstantiationException e) {
				LSLog.e(TAG, e.getMessage());
			}
			
			if (daoManager != null) {
				daoManagerMap.put(daoManagerClassName, daoManager);
				LSLog.d(TAG, String.format("findByDaoManagerClass result: %s", daoManager.getClass().getName()));
			} else {
				LSLog.e(TAG, String.format("fail to find daoManager %s", daoManagerClassName));
			}
		}

		return daoManager;
	}

}
