/*
 * Keeps named, ordered lists of business modules in storage through two dao managers, one for each
 * list's info record and one for its items, both taken from BusinessDaoManagerPortal when the
 * object is built. The synchronous methods look up the info by key, then read or rewrite the
 * items, giving each an integer order, and also store the modules themselves. readModuleList
 * instead queues a runnable on ExecutorServiceRunnableTable. Its finish report goes through
 * mDelegate as a Message to a Handler, which finds the operation saved for that call and invokes
 * the caller's onReadModuleListFinish.
 */
package com.calrovia.businesslogic.modulelist.logicmanager.impl;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.businesslogic.modulelist.database.daomanager.IModuleListInfoDaoManager;
import com.calrovia.businesslogic.modulelist.database.daomanager.IModuleListItemDaoManager;
import com.calrovia.businesslogic.modulelist.database.module.ModuleList;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListInfo;
import com.calrovia.businesslogic.modulelist.database.module.ModuleListItem;
import com.calrovia.businesslogic.modulelist.logicmanager.IModuleListLogicManager;
import com.calrovia.businesslogic.modulelist.logicmanager.delegate.IModuleListLogicManagerDelegate;
import com.calrovia.businesslogic.portal.BusinessDaoManagerPortal;
import com.calrovia.commonlogic.exception.DaoManagerException;
import com.calrovia.commonlogic.logicmanager.BaseLogicManagerImpl;
import com.calrovia.commonlogic.logicmanager.LogicManagerOperation;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableTable;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableWithCallback;
import com.calrovia.commonlogic.runnablemanager.IExecutorServiceRunnableWithCallbackDelegate;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleListLogicManagerImpl extends BaseLogicManagerImpl implements IModuleListLogicManager {

	/**
	 * 调试日志的TAG
	 */
	private static final String TAG = "ModuleListLogicManagerImpl";

	// step6: 定义 dao
	IModuleListInfoDaoManager mModuleListInfoDaoManager = null;
	/**
	 * Both dao fields are set once in the constructor and read by every list operation; the info
	 * dao finds lists by key and also stores the modules themselves, while the item dao reads and
	 * writes the rows that place a module in a list.
	 */
	IModuleListItemDaoManager mModuleListItemDaoManager = null;

	public ModuleListLogicManagerImpl() {
		// step7: 初始化DaoManager，
		// 三步 1. 本地 dao manager 的成员变量已经定义好 2. new 1 2 中的变量 3.见8
		mModuleListInfoDaoManager = BusinessDaoManagerPortal.getInstance().getModuleListInfoDaoManager();// 初始化Dao
		mModuleListItemDaoManager = BusinessDaoManagerPortal.getInstance().getModuleListItemDaoManager();// 初始化Dao
	}

	// ***********************************ExecutorServiceRunnableWithCallback 相关能力
	// start　***********************************//

	// step8: 定义 delegate 回调方法: 对应 onExecuteFinish 回调

	IExecutorServiceRunnableWithCallbackDelegate mDelegate = new IExecutorServiceRunnableWithCallbackDelegate() {

		@Override
		public void onExecuteFinish(String type, boolean isSuccess, long operationId) {
			Map<String, Object> objectMap = new HashMap<String, Object>();
			objectMap.put(OBJECT_TYPE, type);// type 类型 对应此方法参数中的type，判断是那种类型的runnable
			objectMap.put(OBJECT_OPERATION, operationId);// 标识 对应此方法参数中的operationId，确定是哪一次Runnable执行, operation 含有 delegate
			// 和 业务相关的intent, 里面包含回调我们自己的delegate
			Message msg = mExecutorServiceRunnableWithCallbackHandler.obtainMessage(isSuccess ? 1 : -1, objectMap);
			mExecutorServiceRunnableWithCallbackHandler.sendMessage(msg);
		}
	};
	/**
	 * The nested handler uses the no-argument Handler constructor, so it binds to the Looper of
	 * the thread that creates this manager and delivers every read callback on that thread;
	 * creating the manager on a thread without a Looper throws.
	 */
	Handler mExecutorServiceRunnableWithCallbackHandler = new ExecutorServiceRunnableWithCallbackHandler(this);

	// step9: 定义 callback 回调方法

	private static class ExecutorServiceRunnableWithCallbackHandler extends Handler {
		/**
		 * Lets the handler reach findDelegate and deleteDelegate on the manager that posted the
		 * message.
		 */
		ModuleListLogicManagerImpl mLogicManager = null;

		public ExecutorServiceRunnableWithCallbackHandler(ModuleListLogicManagerImpl logicManager) {
			mLogicManager = logicManager;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			Map<String, Object> objectMap = (Map<String, Object>) msg.obj;
			String type = (String) objectMap.get(OBJECT_TYPE);// type 类型
			Long operationId = (Long) objectMap.get(OBJECT_OPERATION);// 标识
			// An id of 0 comes from readModuleList when saveDelegate gave no operation, so no
			// delegate is looked up; msg.what is not read, so the same callback runs whether the
			// runnable reported success or failure.
			if (operationId > 0) {
				// Returns the operation saved by readModuleList for this id, carrying the caller's
				// delegate and the Intent with the list key.
				LogicManagerOperation operation = mLogicManager.findDelegate(operationId);
				if (operation != null) {
					// 取出原始的回调delegate
					IModuleListLogicManagerDelegate delegate = (IModuleListLogicManagerDelegate) operation.getmDelegate();
					// 取出业务相关数据
					Intent intent = operation.getmIntentData();

					// 根据类型执行不同的delegate callback
					if (TYPE_READMODELIST.equals(type)) {
						String listKey = intent.getStringExtra(INTENT_LISTKEY);
						if (delegate != null) {
							delegate.onReadModuleListFinish(listKey);
						}
					} else {
						LSLog.w(TAG, String.format("no type named %s matched!", type));
					}
				}
			}
			// These two steps run for every message, matched or not: the map is dropped from the
			// message and the saved operation is removed, so each operation gets at most one
			// callback.
			msg.obj = null;
			mLogicManager.deleteDelegate(operationId);

		}

	}

	// ***********************************ExecutorServiceRunnableWithCallback 相关能力
	// end***********************************//

	// **************************************************************************************//
	// **************************************************************************************//
	// ***********************************实现具体接口***********************************//
	// **************************************************************************************//
	// **************************************************************************************//
	private static final String INTENT_LISTKEY = "listkey";// 定义一些常量
	/**
	 * TYPE_READMODELIST tags both the saved operation and the runnable, and the handler compares
	 * the reported type against it; OBJECT_TYPE and OBJECT_OPERATION are the map keys shared by
	 * mDelegate and the handler.
	 */
	private static final String TYPE_READMODELIST = "read"; // 定义一些常量,提供给Runnbale的type类型
	private static final String OBJECT_TYPE = "type";// 定义一些常量
	private static final String OBJECT_OPERATION = "operation"; // 定义一些常量,提供给Runnbale的标识，区分Runnable

	@Override
	public void readModuleList(String listKey, IModuleListLogicManagerDelegate delegate, boolean ifReadModulesInAdvance) {

		Intent intent = new Intent();// 建立intent
		intent.putExtra(INTENT_LISTKEY, listKey);// 放入业务相关的数据

		// Registers the delegate with the read type and the Intent holding listKey; the returned
		// id travels with the runnable and comes back in onExecuteFinish, so the handler can find
		// this delegate again.
		LogicManagerOperation operation = saveDelegate(delegate, TYPE_READMODELIST, intent);// 申请一个delegate
		// With no operation, id 0 is passed, which the handler skips, so the read still runs but
		// no callback is made.
		long l = operation == null ? 0 : operation.getmId();// 怎获取到save 后的operationId

		final String finalListKey = listKey;// Runnable中用到的类变量都要定义为final
		final boolean finalReadModulesInAdvance = ifReadModulesInAdvance;// Runnable中用到的类变量都要定义为final
		ExecutorServiceRunnableWithCallback runnable = new ExecutorServiceRunnableWithCallback(mDelegate, l,
				TYPE_READMODELIST) {// 第一个参数为mDelegate，第二个参数operationId，第三个参数为type

			@Override
			protected boolean onRun() {// 具体runnable
				// getModuleList never returns null, so this needs no null check; an unknown key
				// yields an empty ModuleList.
				ModuleList moduleList = ModuleListLogicManagerImpl.this.getModuleList(finalListKey);
				if (finalReadModulesInAdvance) {
					moduleList.readModulesInAdvance();
				}
				return true;// 将就返回成功就可以了
			}

		};
		// 将runnable放入runnableTable，统一执行runnable
		ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnable);

	}

	@Override
	public ModuleList getModuleList(String listKey) {
		ModuleList moduleList = null;
		// An empty or null key, or a key with no stored info, falls through to new
		// ModuleList(listKey), so callers always get a list object.
		if (!StringUtil.isEmptyOrNull(listKey)) {
			ModuleListInfo moduleListInfo = getModuleListInfo(listKey);
			if (moduleListInfo != null) {
				// Items are fetched by the numeric list id from the info record, not by the key.
				List<ModuleListItem> moduleListItems = mModuleListItemDaoManager.findListItems(moduleListInfo.getmListId());
				moduleList = new ModuleList(moduleListInfo, moduleListItems);
			}
		}

		if (moduleList == null) {
			// 列表不存在时返回空列表
			moduleList = new ModuleList(listKey);
		}

		return moduleList;
	}

	@Override
	public ModuleList saveModuleList(String listKey, List<BaseBusinessDBModule> modules) {
		ModuleList newModuleList = null;
		// With an empty or null key nothing is stored and null is returned, unlike getModuleList,
		// which returns an empty list.
		if (StringUtil.isEmptyOrNull(listKey)) {
			LSLog.w(TAG, "saveModuleList with empty listKey");
		} else {
			LSLog.logMillionSecondStart("saveModuleList");
			String dateString;
			ModuleListInfo moduleListInfo = getModuleListInfo(listKey);

			LSLog.logMillionSecondStep("saveModuleList", "getModuleListInfo");
			// A key with no info gets a new record stamped with a createdate extra property,
			// written before its list id is checked below.
			if (moduleListInfo == null) {
				moduleListInfo = new ModuleListInfo(listKey);
				dateString = DateUtil.getDateString(new Date());
				moduleListInfo.setExtraProperty("createdate", dateString);
				mModuleListInfoDaoManager.createOrUpdateModuleListInfo(moduleListInfo, false);
			}

			LSLog.logMillionSecondStep("saveModuleList", "createModuleList");
			// Items are only written under a positive list id; if the info still has none, nothing
			// more is saved and an empty ModuleList for the key is returned.
			if (moduleListInfo != null && moduleListInfo.getmListId() > 0) {
				int listId = moduleListInfo.getmListId();

				moduleListInfo.setmLastTimeStamp(new Date());
				mModuleListInfoDaoManager.createOrUpdateModuleListInfo(moduleListInfo, true);

				LSLog.logMillionSecondStep("saveModuleList", "updateModuleList");

				List<ModuleListItem> moduleListItems = new ArrayList<ModuleListItem>();

				ModuleListItem moduleListItem = null;

				// Orders follow positions in the input list, so three modules get orders 0, 1 and
				// 2, which gives the push methods a base to extend from either end.
				for (int i = 0; i < modules.size(); i++) {
					BaseBusinessDBModule businessDBModule = modules.get(i);
					moduleListItem = new ModuleListItem(businessDBModule, listId,
							BusinessDaoManagerPortal.getInstance().getDaoManagerClassName(businessDBModule.daoManagerClass()));
					moduleListItem.setmOrder(i);

					moduleListItems.add(moduleListItem);
				}

				LSLog.logMillionSecondStep("saveModuleList", "prepareListItems");

				// The item rows for listId are written in one call, then the modules themselves
				// are stored through the info dao in a separate call.
				mModuleListItemDaoManager.saveListItems(listId, moduleListItems, true, true);

				LSLog.logMillionSecondStep("saveModuleList", "saveListItems");

				mModuleListInfoDaoManager.createOrUpdateModulesCommon(modules, true, true, true);

				LSLog.logMillionSecondStep("saveModuleList", "createOrUpdateModulesCommon");

				newModuleList = new ModuleList(moduleListInfo, moduleListItems);

				LSLog.logMillionSecondEnd("saveModuleList");
			} else {
				newModuleList = new ModuleList(listKey);

			}

		}
		return newModuleList;
	}

	@Override
	public boolean deleteModuleList(String listKey) {
		boolean result = false;
		ModuleListInfo moduleListInfo = getModuleListInfo(listKey);
		if (moduleListInfo != null) {
			int listId = moduleListInfo.getmListId();
			// Items are deleted before the info row; if deleteByPK then throws, the items are
			// already gone and false is returned, the same result as for an unknown key.
			mModuleListItemDaoManager.deleteListItems(listId, true);
			try {
				mModuleListInfoDaoManager.deleteByPK(Integer.valueOf(listId));
				result = true;
			} catch (DaoManagerException e) {
				LSLog.e(TAG, "DaoManagerException", e);
			}
		}
		return result;
	}

	@Override
	public int emptyModuleList(String listKey) {
		int result = 0;
		ModuleListInfo moduleListInfo = getModuleListInfo(listKey);
		if (moduleListInfo != null) {
			int listId = moduleListInfo.getmListId();
			// Only the items are removed and the info row stays, so later pushes to this key still
			// find the list.
			result = mModuleListItemDaoManager.deleteListItems(listId, true);
		}
		return result;
	}

	@Override
	public ModuleList pushModulesAtFirst(String listKey, BaseBusinessDBModule module) {
		List<BaseBusinessDBModule> modules = new ArrayList<BaseBusinessDBModule>();
		// Wraps the single module in a one-element list so the list overload does all the work;
		// pushModulesAtLast and removeModule wrap the same way.
		modules.add(module);

		return pushModulesAtFirst(listKey, modules);
	}

	@Override
	public ModuleList pushModulesAtFirst(String listKey, List<BaseBusinessDBModule> modules) {
		ModuleList newModuleList = null;
		ModuleListInfo moduleListInfo = getModuleListInfo(listKey);
		// Unlike saveModuleList, a missing list is not created here and null is returned, while a
		// null or empty modules list returns the stored list unchanged.
		if (moduleListInfo == null) {
			LSLog.w(TAG, String.format("pushModulesAtFirst to null ModuleList with listKey:%s, return null", listKey));
		} else if (modules == null || modules.size() == 0) {
			newModuleList = getModuleList(listKey);
		} else {
			List<ModuleListItem> totalNewLsitItems = new ArrayList<ModuleListItem>();
			List<ModuleListItem> newListItems = new ArrayList<ModuleListItem>();
			List<ModuleListItem> oldListItems = mModuleListItemDaoManager.findListItems(moduleListInfo.getmListId());
			// Old items matching any pushed module are dropped, so a module already in the list
			// moves to the front instead of appearing twice.
			oldListItems = removeModules(oldListItems, modules);// 去重判断，判断Module是否已经存在

			// The first remaining old item's order is taken as the lowest, which assumes
			// findListItems returns items in ascending order; with no old items the base is the
			// count of new modules.
			int firstOrder = modules.size();
			if (oldListItems.size() > 0) {
				firstOrder = oldListItems.get(0).getmOrder();
			}

			int listId = moduleListInfo.getmListId();
			int offset = 0;
			ModuleListItem newListItem = null;
			for (BaseBusinessDBModule module : modules) {
				newListItem = new ModuleListItem(module, listId,
						BusinessDaoManagerPortal.getInstance().getDaoManagerClassName(module.daoManagerClass()));
				// New orders end just below firstOrder: with old orders 0 to 4 and two modules,
				// firstOrder is 0 and the new items get -2 and -1; with no old items and two
				// modules they get 0 and 1, so orders can go negative.
				newListItem.setmOrder(firstOrder - modules.size() + offset);

				newListItems.add(newListItem);
				offset++;
			}
			totalNewLsitItems.addAll(newListItems);
			if (oldListItems.size() > 0) {
				totalNewLsitItems.addAll(oldListItems);
			}
			// Only the new items are written below. Old items keep their stored orders, and the
			// cache gets the whole list once the write succeeds.
			// A failed write is logged and null is returned, with nothing else saved.
			try {
				mModuleListItemDaoManager.createOrUpdateModules(newListItems, true, true, true);
			} catch (DaoManagerException e) {
				LSLog.e(TAG, "pushModulesAtFirst saveModuleListItrems DaoManagerException", e);
				return null;
			}
			// The cache gets the new items followed by the remaining old ones, in the same order
			// as the returned ModuleList.
			mModuleListItemDaoManager.saveCacheListItems(listId, totalNewLsitItems);
			moduleListInfo.setmLastTimeStamp(new Date());
			mModuleListInfoDaoManager.createOrUpdateModuleListInfo(moduleListInfo, true);
			mModuleListInfoDaoManager.createOrUpdateModulesCommon(modules, true, true, true);
			newModuleList = new ModuleList(moduleListInfo, totalNewLsitItems);
		}
		return newModuleList;
	}

	@Override
	public ModuleList pushModulesAtLast(String listKey, BaseBusinessDBModule module) {
		List<BaseBusinessDBModule> modules = new ArrayList<BaseBusinessDBModule>();
		modules.add(module);

		return pushModulesAtLast(listKey, modules);
	}

	@Override
	public ModuleList pushModulesAtLast(String listKey, List<BaseBusinessDBModule> modules) {
		LSLog.logMillionSecondStart("pushModulesAtLast");

		ModuleList newModuleList = null;
		ModuleListInfo moduleListInfo = getModuleListInfo(listKey);
		if (moduleListInfo == null) {
			LSLog.w(TAG, String.format("pushModulesAtLast to null ModuleList with listKey:%s, return null", listKey));
		} else if (modules == null || modules.size() == 0) {
			newModuleList = getModuleList(listKey);
		} else {
			List<ModuleListItem> totalNewLsitItems = new ArrayList<ModuleListItem>();
			List<ModuleListItem> newListItems = new ArrayList<ModuleListItem>();
			List<ModuleListItem> oldListItems = mModuleListItemDaoManager.findListItems(moduleListInfo.getmListId());

			LSLog.logMillionSecondStep("pushModulesAtLast", "findOldListItems");

			// As in pushModulesAtFirst, a pushed module that is already present is dropped from
			// the old items, so it moves to the end.
			oldListItems = removeModules(oldListItems, modules);// 去重判断，判断Module是否已经存在

			LSLog.logMillionSecondStep("pushModulesAtLast", "removeRepeatModules");

			// The last remaining old item's order is taken as the highest; with no old items the
			// base is the count of new modules.
			int lastOrder = modules.size();
			if (oldListItems.size() > 0) {
				lastOrder = oldListItems.get(oldListItems.size() - 1).getmOrder();
			}

			int listId = moduleListInfo.getmListId();

			if (oldListItems.size() > 0) {
				totalNewLsitItems.addAll(oldListItems);
			}

			int offset = 0;
			ModuleListItem newListItem = null;
			for (BaseBusinessDBModule module : modules) {
				newListItem = new ModuleListItem(module, listId,
						BusinessDaoManagerPortal.getInstance().getDaoManagerClassName(module.daoManagerClass()));
				// With old orders 0 to 4, two modules get 5 and 6; with no old items, lastOrder is
				// 2, so two modules get 3 and 4.
				newListItem.setmOrder(lastOrder + 1 + offset);

				newListItems.add(newListItem);
				offset++;
			}
			totalNewLsitItems.addAll(newListItems);

			LSLog.logMillionSecondStep("pushModulesAtLast", "addListItems");
			try {
				// A failed write is logged and null is returned, with nothing else saved.
				mModuleListItemDaoManager.createOrUpdateModules(newListItems, true, true, true);
			} catch (DaoManagerException e) {
				LSLog.e(TAG, "pushModulesAtLast saveModuleListItrems DaoManagerException", e);
				return null;
			}
			// The cache receives the old items followed by the new ones, matching the returned
			// list.
			mModuleListItemDaoManager.saveCacheListItems(listId, totalNewLsitItems);

			LSLog.logMillionSecondStep("pushModulesAtLast", "saveListItems");

			moduleListInfo.setmLastTimeStamp(new Date());
			mModuleListInfoDaoManager.createOrUpdateModuleListInfo(moduleListInfo, true);

			LSLog.logMillionSecondStep("pushModulesAtLast", "updateModuleListInfo");

			mModuleListInfoDaoManager.createOrUpdateModulesCommon(modules, true, true, true);

			LSLog.logMillionSecondStep("pushModulesAtLast", "saveModuleList");

			LSLog.logMillionSecondEnd("pushModulesAtLast");

			newModuleList = new ModuleList(moduleListInfo, totalNewLsitItems);
		}
		return newModuleList;

	}

	@Override
	public ModuleList removeModules(String listKey, List<BaseBusinessDBModule> modules) {
		ModuleList moduleList = getModuleList(listKey);

		// Filtering happens on the loaded ModuleList only: no dao method is called, so only the
		// returned object changes.
		List<ModuleListItem> newListItems = removeModules(moduleList.getmModuleListItems(), modules);

		moduleList.setmModuleListItems(newListItems);

		return moduleList;
	}

	/**
	 * Builds a new list of the non-null items that match none of the non-null modules by isModule;
	 * the input is not modified, null items are dropped, and an empty modules list keeps every
	 * non-null item. Each item is checked against every module, so the cost grows with the product
	 * of both sizes.
	 */
	protected List<ModuleListItem> removeModules(List<ModuleListItem> listItems, List<BaseBusinessDBModule> modules) {
		List<ModuleListItem> newListItems = new ArrayList<ModuleListItem>();
		boolean isModuleExistInList = false;
		for (int i = 0; i < listItems.size(); i++) {
			ModuleListItem listItem = listItems.get(i);
			if (listItem != null) {
				isModuleExistInList = false;
				for (int j = 0; j < modules.size(); j++) {
					BaseBusinessDBModule module = modules.get(j);
					if (module != null) {
						if (listItem.isModule(module)) {
							isModuleExistInList = true;
							break;
						}
					}
				}

				if (!isModuleExistInList) {
					newListItems.add(listItem);
				} else {
					LSLog.d(TAG, String.format("module(%s) with pk %s repeat in list", listItem.getClass().getSimpleName(),
							listItem.getmItemPK(), listItem.getmItemDaoClass()));
				}

			}
		}
		return newListItems;
	}

	@Override
	public ModuleList removeModule(String listKey, BaseBusinessDBModule module) {
		List<BaseBusinessDBModule> modules = new ArrayList<BaseBusinessDBModule>();
		modules.add(module);

		return removeModules(listKey, modules);
	}

	@Override
	public ModuleListInfo getModuleListInfo(String listKey) {
		// May return null for an unknown key; the callers in this class check for null before
		// using the result.
		return mModuleListInfoDaoManager.findByListKey(listKey);
	}

	@Override
	public ModuleListInfo saveModuleListInfo(ModuleListInfo moduleListInfo) {
		ModuleListInfo newModuleListInfo = null;
		try {
			// Returns the dao's result, or null after logging when it throws DaoManagerException.
			newModuleListInfo = mModuleListInfoDaoManager.createOrUpdateModule(moduleListInfo);
		} catch (DaoManagerException e) {
			LSLog.e(TAG, "mModuleListInfoDaoManager", e);
		}

		return newModuleListInfo;
	}

	@Override
	public boolean isModuleInModuleList(String listKey, BaseBusinessDBModule module) {
		boolean result = false;
		// getModuleList returns an empty list for an unknown key, so the answer there is false;
		// otherwise items are checked with isModule until the first match.
		ModuleList moduleList = getModuleList(listKey);
		ModuleListItem moduleListItem = null;
		for (int i = 0; i < moduleList.size(); i++) {
			moduleListItem = moduleList.getmModuleListItems().get(i);
			if (moduleListItem.isModule(module)) {
				result = true;
				break;
			}
		}
		return result;
	}
}
