/*
 * Shared logic manager base that hands database work to DatabaseExecutor's read and write queues,
 * either immediately or after a delay. A failed protocol response with return code 401 becomes an
 * in-process broadcast. Success responses get no handling at this level, and other failure codes
 * are ignored here.
 */
package com.calrovia.businesslogic.base.logicmanager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.commonlogic.logicmanager.BaseProtocolLogicManagerImpl;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;

public class BaseAppLogicManager extends BaseProtocolLogicManagerImpl {
    /***
     * 广播
     */
    public static final String INTENT_TOKENERROR = "TOKENERROR" + ApplicationHolder.getPackageName2();


    /**
     * 添加待写入数据库的任务
     *
     * @param runnable
     */
    public void executeWriteDbTask(Runnable runnable) {
        DatabaseExecutor.getInstance().postWrite(runnable);
    }

    /**
     * 添加待写入数据库的任务
     *
     * @param runnable
     */
    public void executeWriteDbTaskDelay(Runnable runnable, long delay) {
        // delay is passed through unchanged; its unit and the queue ordering belong to
        // DatabaseExecutor.
        DatabaseExecutor.getInstance().postWriteDelayed(runnable, delay);
    }

    /**
     * 添加待读取数据库的任务
     *
     * @param runnable
     */
    public void executeReadDbTask(Runnable runnable) {
        DatabaseExecutor.getInstance().postRead(runnable);
    }

    public void executeReadDbTaskDelay(Runnable runnable, long delay) {
        DatabaseExecutor.getInstance().postReadDelayed(runnable, delay);
    }


    /**
     * Empty: the callback and the intent go unused on success here.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse,
                                          LogicCallback logicCallback, String executionName, Intent intent) {

    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse,
                                       LogicCallback logicCallback, String executionName, Intent intent) {
        Context mContext = ApplicationHolder.getApplication()
                .getApplicationContext();
        // Only 401 triggers the broadcast, and the callback is not invoked for any failure here.
        if (protocolResponse.getmRet() == 401) {
            Intent accountIntent=new Intent();
            // Receivers must match INTENT_TOKENERROR, which is TOKENERROR followed by the package
            // name, and read the code from the extra LSRET.
            accountIntent.setAction(INTENT_TOKENERROR);
            accountIntent.putExtra("LSRET", protocolResponse.getmRet());
            try {
                // Reaches only receivers in this process; any exception is swallowed, so a failed
                // send is silent.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(accountIntent);
            } catch (Exception e) {
            }
        }
    }

}
