/*
 * Base for logic managers: it keeps pending asynchronous callbacks in an OperationTable keyed by
 * operation id, keeps observer objects grouped by category name in an ObserverPool, and posts work
 * to the DbTaskExecutor. Subclasses call saveDelegate before starting an async job and carry the
 * returned operation id through the job. When the result arrives they look the callback up again
 * with findDelegate, then drop it with deleteDelegate once done.
 */
package com.calrovia.commonlogic.logicmanager;

import android.content.Intent;

import com.calrovia.commonlogic.task.DbTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class BaseLogicManager {
	/**
	 * 请求成功
	 */
	protected static final int REQUEST_SUCCESS = 0;
	/**
	 * 请求失败
	 */
	protected static final int REQUEST_FAIL = -1;
	/**
	 * 请求进度
	 */
	protected static final int REQUEST_PROCESS = 1;

	/**
	 * Stays null until the first addObserver; every other observer method returns early, or
	 * returns an empty list, while it is null.
	 */
	protected ObserverPool mObserverPool;

	protected OperationTable mOperationTable;

	public BaseLogicManager() {
		this.mOperationTable = new OperationTable();
	}

	/**
	 * 类别名
	 */
	private String getCategoryName() {
		// The runtime subclass name, so each concrete manager files its operations under its own
		// category in the table.
		return getClass().getName();
	}

	/**
	 * 保存异步回调操作
	 */
	protected Operation saveDelegate(LogicCallback logicCallback) {
		return this.saveDelegate(logicCallback, null);
	}

	protected Operation saveDelegate(LogicCallback logicCallback, String groupName) {
		return this.saveDelegate(logicCallback, groupName, null);
	}
	/**
	 * 保存异步回调操作
	 */
	protected Operation saveDelegate(LogicCallback logicCallback, String groupName, Intent intent) {
		// New operations start with status REQUEST_FAIL; saveOperation assigns the id, which the
		// caller reads from the returned object.
		Operation op = new Operation(groupName, logicCallback, BaseLogicManager.REQUEST_FAIL, intent);
		this.mOperationTable.saveOperation(this.getCategoryName(), op);
		return op;
	}

	/**
	 * 查找异步回调操作
	 */
	protected Operation findDelegate(long operationId) {
		// Looks up by id alone, across all categories; returns null for an unknown or already
		// deleted id.
		return this.mOperationTable.getOperation(operationId);
	}

	/**
	 * 删除异步回调操作
	 */
	protected void deleteDelegate(long operationId) {
		// Removes only when the operation was filed under this class's category, which holds for
		// operations saved through saveDelegate.
		this.mOperationTable.deleteOperation(this.getCategoryName(), operationId);
	}

	/**
	 * 添加观察者
	 */
	protected void addObserver(String categoryName, Object observer) {
		if (this.mObserverPool == null) {
			this.mObserverPool = new ObserverPool();
		}
		Observer op = new Observer(observer);
		this.mObserverPool.add(categoryName, op);
	}

	/**
	 * 移除观察者
	 */
	protected void removeObserver(String categoryName, Object observer) {
		if (this.mObserverPool == null) {
			return;
		}
		List<Observer> observerList = this.mObserverPool.get(categoryName);
		if (observerList == null) {
			return;
		}
		Observer rmOp = null;
		for (Observer op : observerList) {
			// Matches by identity (==), removing only the first wrapper that holds this exact
			// object.
			if (observer == op.get()) {
				rmOp = op;
				break;
			}
		}
		if (rmOp != null) {
			this.mObserverPool.remove(categoryName, rmOp);
		}
	}

	/**
	 * 得到所有观察者
	 */
	protected List getObservers(String categoryName) {
		List<Object> objList = new ArrayList<Object>();
		if (this.mObserverPool == null) {
			return objList;
		}
		List<Observer> observerList = this.mObserverPool.get(categoryName);
		if (observerList != null) {
			for (Observer op : observerList) {
				Object obj = op.get();
				// Wrappers whose get() returns null are skipped, so the result holds only non-null
				// objects; it is a new list, and changing it leaves the pool untouched.
				if (obj != null) {
					objList.add(obj);
				}
			}
		}

		return objList;
	}

	/**
	 * remove all observers of the category.
	 * */
	protected void removeObservers(String categoryName) {
		if (this.mObserverPool == null) {
			return;
		}

		this.mObserverPool.removeAll(categoryName);
	}

	/**
	 * remove the observer from all keys.
	 * */
	protected void removeObserver(Object observer) {
		if (this.mObserverPool == null) {
			return;
		}

		Set<String> keys = this.mObserverPool.keys();
		for (String key : keys) {
			this.removeObserver(key, observer);
		}
	}

	/**
	 * 在数据操作线程上进行任务
	 */
	protected boolean runOnDbThread(Runnable runnable) {
		return DbTaskExecutor.getInstance().post(runnable);
	}

	/**
	 * 在数据操作线程上进行定时任务
	 */
	protected boolean runOnDbThreadDelay(Runnable runnable, long delay) {
		return DbTaskExecutor.getInstance().postDelayed(runnable, delay);
	}
}
