/*
 * Gives logic managers two registries. Delegates are saved as LogicManagerOperation entries in a
 * per-instance LogicManagerOperationTable, filed under this manager's runtime class name, and the
 * returned operation's id is used later to find or delete the entry. Observers are kept by key in
 * a LogicManagerObserverPool that is created on the first addObserver call and holds each observer
 * weakly, so readers skip observers that have already been collected.
 */
package com.calrovia.commonlogic.logicmanager;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * LogicMananger的基础类
 */
public abstract class BaseLogicManagerImpl {


    /**
     * REQUEST_FAIL is the request id that each newly saved operation starts with.
     */
    protected static final int REQUEST_FAIL = -1;
    protected static final int REQUEST_SUCCESS = 1;

    protected LogicManagerOperationTable mOperationTable = new LogicManagerOperationTable();

    protected LogicManagerObserverPool mObserverPool;

    /**
     * getClass gives the concrete subclass, so its name is the category; because the table belongs
     * to one instance, that instance only ever uses one category.
     */
    private String getCategoryName() {
        return this.getClass().getName();
    }


    /**
     * 使用默认参数保存delegate
     *
     * @param delegate
     * @return 保存的操作
     */
    protected LogicManagerOperation saveDelegate(IBaseLogicManagerDelegate delegate) {
        return saveDelegate(delegate, null);
    }

    /**
     * 使用默认参数保存delegate
     *
     * @param delegate
     * @param key      标识该delegate属于哪个组
     * @return 保存的操作
     */
    protected LogicManagerOperation saveDelegate(IBaseLogicManagerDelegate delegate, String key) {
        return saveDelegate(delegate, key, null);
    }

    /**
     * 添加delegate到Map中，同时返回这个delegate的操作，其ID用于取消这个delegate以及这个delegate回调时所使用。
     */
    protected LogicManagerOperation saveDelegate(IBaseLogicManagerDelegate delegate, String key, Intent dataIntent) {
        // The table assigns the operation's id while adding it, so the returned operation already
        // carries the id a caller keeps for later lookup.
        LogicManagerOperation operation = new LogicManagerOperation(key, delegate, REQUEST_FAIL, dataIntent);
        mOperationTable.addDelegateOperation(this.getCategoryName(), operation);
        return operation;
    }


    /**
     * Looks up by id alone and returns null when no operation holds that id.
     */
    protected LogicManagerOperation findDelegate(long operationId) {
        LogicManagerOperation operation = mOperationTable.findDelegateOperation(operationId);
        return operation;
    }

    protected void deleteDelegate(long operationId) {
        // Removal is limited to this manager's category, and an unknown id does nothing.
        mOperationTable.deleteDelegateOperation(this.getCategoryName(), operationId);
    }

    protected void addObserver(String key, Object observer) {
        // The pool is created lazily, so every reader below checks it for null first.
        if (mObserverPool == null) {
            mObserverPool = new LogicManagerObserverPool();
        }
        LogicManagerObserver logicManagerObserver = new LogicManagerObserver(observer);
        mObserverPool.addObserver(key, logicManagerObserver);
    }

    protected void removeObserver(String key, Object observer) {
        if (mObserverPool != null) {
            List<LogicManagerObserver> logicManagerObservers = mObserverPool.getObservers(key);
            if (logicManagerObservers != null) {
                LogicManagerObserver removeLogicManagerObserver = null;
                for (LogicManagerObserver logicManagerObserver : logicManagerObservers) {
                    // Compares by identity and removes only the first match, so an observer added
                    // twice under one key needs two calls.
                    if (observer == logicManagerObserver.getObserver()) {
                        removeLogicManagerObserver = logicManagerObserver;
                        break;
                    }
                }
                if (removeLogicManagerObserver != null) {
                    mObserverPool.removeObserver(key, removeLogicManagerObserver);
                }
                return;
            }
        }

    }

    protected List<Object> getObservers(String key) {
        // Always returns a new list, empty when nothing matches; wrappers whose observer was
        // collected are skipped but stay in the pool.
        List<Object> observerObjectList = new ArrayList<Object>();
        if (mObserverPool != null) {
            List<LogicManagerObserver> observers = mObserverPool.getObservers(key);
            if (observers != null) {
                for (LogicManagerObserver observer : observers) {
                    Object observerObject = observer.getObserver();
                    if (observerObject != null) {
                        observerObjectList.add(observerObject);
                    }
                }
            }
        }
        return observerObjectList;
    }

    protected void removeObservers(String key) {
        if (mObserverPool != null) {
            mObserverPool.removeObservers(key);
        }
    }

    protected void removeObserver(Object observer) {
        if (mObserverPool != null) {
            Set<String> keySet = mObserverPool.getAllKey();
            // The loop edits only the lists, never the key set it walks.
            for (String key : keySet) {
                removeObserver(key, observer);
            }
        }
    }
}
