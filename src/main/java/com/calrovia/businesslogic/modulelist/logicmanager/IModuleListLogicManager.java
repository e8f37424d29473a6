/*
 * Declares the operations on named, ordered lists of stored business modules, each list found by a
 * string key: an asynchronous load that reports back through a delegate, synchronous reads,
 * whole-list save, delete and empty, adding modules at either end, removing modules, and access to
 * each list's info record.
 */
package com.calrovia.businesslogic.modulelist.logicmanager;

import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.businesslogic.modulelist.database.module.ModuleList;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListInfo;
import com.calrovia.businesslogic.modulelist.logicmanager.delegate.IModuleListLogicManagerDelegate;

import java.util.List;

public interface IModuleListLogicManager {
	// 加载列表
	public void readModuleList(String listKey, IModuleListLogicManagerDelegate delegate, boolean ifReadModulesInAdvance);
	/**
	 * Unlike readModuleList, this answers synchronously with the list for the key.
	 */
	public ModuleList getModuleList(String listKey);

	// 增改列表;
	public ModuleList saveModuleList(String listKey, List<BaseBusinessDBModule> modules);
	public boolean deleteModuleList(String listKey);
	/**
	 * Clears the list's items but keeps the list itself; the int is the count reported by the item
	 * delete, and 0 for an unknown key.
	 */
	public int emptyModuleList(String listKey);

	// 增改列表元素
	public ModuleList pushModulesAtFirst(String listKey, BaseBusinessDBModule module);
	public ModuleList pushModulesAtFirst(String listKey, List<BaseBusinessDBModule> modules);
	public ModuleList pushModulesAtLast(String listKey, BaseBusinessDBModule module);
	public ModuleList pushModulesAtLast(String listKey, List<BaseBusinessDBModule> modules);
	public ModuleList removeModules(String listKey, List<BaseBusinessDBModule> modules);
	public ModuleList removeModule(String listKey, BaseBusinessDBModule module);

	public ModuleListInfo getModuleListInfo(String listKey);
	public ModuleListInfo saveModuleListInfo(ModuleListInfo moduleListInfo);
	public boolean isModuleInModuleList(String listKey, BaseBusinessDBModule module);
}
