/*
 * Runs database maintenance tasks on the shared executor and reports their completion to callers
 * through delegates. Each queued task first registers its delegate with saveDelegate to get an
 * operation id. It then queues an ExecutorServiceRunnableWithCallback tagged with a type string.
 * When the runnable ends, mDelegate packs the type and id into a map and posts it to the handler.
 * The handler finds the delegate by id, calls the finish method that matches the type, and then
 * drops the saved delegate, so callbacks arrive on the handler's thread and not on the worker.
 */
package com.calrovia.businesslogic.base.logicmanager.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calrovia.businesslogic.base.logicmanager.IDatabaseLogicManager;
import com.calrovia.businesslogic.base.logicmanager.delegate.IDatabaseLogicManagerDelegate;
import com.calrovia.commonlogic.database.DatabaseConfig;
import com.calrovia.commonlogic.database.dao.ormlite.OrmLiteOpenHelper;
import com.calrovia.commonlogic.logicmanager.BaseLogicManagerImpl;
import com.calrovia.commonlogic.logicmanager.LogicManagerOperation;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableTable;
import com.calrovia.commonlogic.runnablemanager.ExecutorServiceRunnableWithCallback;
import com.calrovia.commonlogic.runnablemanager.IExecutorServiceRunnableWithCallbackDelegate;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.utils.FileUtil;
import com.calrovia.utils.LSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseLogicManagerImpl extends BaseLogicManagerImpl implements IDatabaseLogicManager{

    private static final String TAG = "DatabaseLogicManager";
    
    /**
     * These are the keys of the map carried in Message.obj from the worker callback to the
     * handler.
     */
    private static final String OBJECT_TYPE = "type";
    private static final String OBJECT_OPERATION = "operation";
    
    /**
     * Each runnable carries one of these type tags, and the handler compares against them to
     * choose which delegate method to call.
     */
    private static final String TYPE_RESETCURRENTDATABASE = "resetCurrentDatabase";
    private static final String TYPE_CLEANUSERDATABASE = "cleanUserDatabase";
    
    public DatabaseLogicManagerImpl() {
        super();
    }
    
    /**
     * The runnable invokes this when it ends. It only forwards the result to the handler, so no
     * delegate code runs on the worker thread. The success flag becomes msg.what, either 1 or -1.
     */
    IExecutorServiceRunnableWithCallbackDelegate mDelegate = new IExecutorServiceRunnableWithCallbackDelegate() {
        
        @Override
        public void onExecuteFinish(String type, boolean isSuccess, long operation) {
            Map<String, Object> objectMap = new HashMap<String, Object>();
            objectMap.put(OBJECT_TYPE, type);
            objectMap.put(OBJECT_OPERATION, operation);
            
            Message msg = mExecutorServiceRunnableWithCallbackHandler.obtainMessage(isSuccess?1:-1, objectMap);
            mExecutorServiceRunnableWithCallbackHandler.sendMessage(msg);
        }
    };
    
    /**
     * This is built during field initialization with the no-argument Handler constructor, so it
     * binds to the Looper of the thread running the constructor, and that thread must have one.
     */
    Handler mExecutorServiceRunnableWithCallbackHandler = new ExecutorServiceRunnableWithCallbackHandler(this);
    
    @Override
    public void resetCurrentDatabase(IDatabaseLogicManagerDelegate delegate) {

        LogicManagerOperation operation = saveDelegate(delegate, TYPE_RESETCURRENTDATABASE);
        // A null operation from saveDelegate maps to id 0, which the handler treats as having no
        // delegate to call.
        long operationId = operation==null?0:operation.getmId();
        
        ExecutorServiceRunnableWithCallback runnable = new ExecutorServiceRunnableWithCallback(mDelegate, operationId, TYPE_RESETCURRENTDATABASE) {

            @Override
            protected boolean onRun() {
                OrmLiteOpenHelper.resetCurrentDatabase();
                // Returning true reports success whenever the reset returns normally.
                return true;
            }

        };
        ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnable);
    }

    @Override
    public void resetCurrentDatabase(IDatabaseLogicManagerDelegate delegate, String[] ignoreDbNames) {
        // Runs directly on the calling thread and posts no completion message, so the delegate
        // passed here receives no callback.
        OrmLiteOpenHelper.resetCurrentDatabase(ignoreDbNames);
    }

    public void cleanUserDatabase(IDatabaseLogicManagerDelegate delegate) {
        LogicManagerOperation operation = saveDelegate(delegate, TYPE_CLEANUSERDATABASE);
        long operationId = operation==null?0:operation.getmId();
        
        ExecutorServiceRunnableWithCallback runnable = new ExecutorServiceRunnableWithCallback(mDelegate, operationId, TYPE_CLEANUSERDATABASE) {

            @Override
            protected boolean onRun() {
                Context context = ApplicationHolder.getmApplication();
                // This name serves only to locate the database directory. The same variable is
                // then reused for each file name scanned below.
                String dbName="name.db";
                String fileDir = FileUtil.getFileDir(context.getDatabasePath(dbName).getAbsolutePath());
                
                File dirFile=new File(fileDir);
                if(dirFile!=null && dirFile.exists() && dirFile.isDirectory()){
                    List<String> userDbNameList=new ArrayList<String>();
                    
                    for(File fileItem:dirFile.listFiles()){
                        if(fileItem.isFile()){
                            dbName=fileItem.getName();
                            // Keeps .db files that start with user_ or end with the anonymous
                            // database name. For example, user_7.db is kept and settings.db is
                            // ignored.
                            if(dbName.endsWith(".db") && (dbName.startsWith("user_")
                                    || dbName.endsWith(DatabaseConfig.DATABASE_NAME_ANONYMOUS))){
                                userDbNameList.add(dbName);
                                LSLog.d(TAG, String.format("add dbname %s", dbName));
                            } else {
                                LSLog.d(TAG, String.format("ignore dbname %s, not user database", dbName));
                            }
                        }
                    }
                    
                    if(userDbNameList.size()>0){
                        String[] userDbNames=new String[userDbNameList.size()];
                        int index=0;
                        for(String userDbName:userDbNameList){
                            userDbNames[index]=userDbName;
                            index++;
                        }
                    }
                } else {
                    LSLog.i(TAG, String.format("no database dir:%s", dirFile.getPath()));
                }
                
                // Returns true even when the directory is missing, so the delegate still receives
                // onCleanUserDatabaseFinish.
                return true;
            }

        };
        ExecutorServiceRunnableTable.getInstance().addExecutorServiceRunnable(runnable);
    }

    private static class ExecutorServiceRunnableWithCallbackHandler extends Handler{
        DatabaseLogicManagerImpl mDatabaseLogicManager=null;
        
        public ExecutorServiceRunnableWithCallbackHandler(DatabaseLogicManagerImpl logicManager){
            super();
            this.mDatabaseLogicManager = logicManager;
        }
        
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            // msg.what is never read, so success and failure both lead to the same finish
            // callback.
            Map<String, Object> objectMap = (Map<String, Object>) msg.obj;
            String type = (String) objectMap.get(OBJECT_TYPE);
            // This always holds a Long because mDelegate stores a long, and the comparison below
            // unboxes it.
            Long operationId = (Long) objectMap.get(OBJECT_OPERATION);
            
            //从缓存中读取操作
            if (operationId > 0) {
                LogicManagerOperation operation=this.mDatabaseLogicManager.findDelegate(operationId);
                if (operation != null) {
                    IDatabaseLogicManagerDelegate delegate=(IDatabaseLogicManagerDelegate) operation.getmDelegate();
                    if (TYPE_RESETCURRENTDATABASE.equals(type)) {
                        delegate.onResetCurrentDatabaseFinish();
                    } else if(TYPE_CLEANUSERDATABASE.equals(type)){
                        delegate.onCleanUserDatabaseFinish();
                    } else {
                        LSLog.w(TAG, String.format("no type named %s matched!", type));
                    }
                }
            }

            msg.obj=null;
            // This runs for every message, including id 0 and unmatched types, so a saved delegate
            // is released once its task reports back.
            this.mDatabaseLogicManager.deleteDelegate(operationId);
        }
    }

}
