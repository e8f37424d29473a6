/*
 * Sends protocol requests and routes their results back to subclass callbacks on the main thread.
 * sendRequest first registers an Operation for the caller's callback, stamps its id on the request
 * and names this manager as the request's delegate before handing it to LogWriter. The
 * ServerDelegate callbacks, on whatever thread they are called, check that the operation still
 * exists, park a response in mResponseMap and post a message to LogicManagerHandler. That handler
 * runs on the main looper and calls processSuccessResponse, processFailResponse or
 * processProgressResponse. Success and failure delete the operation afterwards; progress keeps it.
 */
package com.calrovia.commonlogic.logicmanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrovia.common.Logger;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.commonlogic.protocolmanager.ServerDelegate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseProtocolLogicManagerImpl extends BaseLogicManager
implements ServerDelegate {
    /**
     * 提交给主线程的进度数据的key值,总数
     */
    private static final String REQUEST_OBJECT_COUNT = "count";
    /**
     * 提交给主线程的进度数据的key值,当前进度
     */
    private static final String REQUEST_OBJECT_CURRENT = "current";
    /**
     * 提交给主线程的进度数据的key值,请求对象
     */
    private static final String REQUEST_OBJECT_REQUEST = "request";
    /**
     * 提交给主线程的响应数据的key值,响应对象
     */
    private static final String REQUEST_OBJECT_RESPONSE = "response";
    /**
     * 提交给主线程的操作id数据的key值,操作id
     */
    private static final String REQUEST_OBJECT_OPERATION = "operation";

    private static final String TAG = "BaseProtocolLogicManager";

    /**
     * Created in the field initializer, so it exists before any subclass constructor code runs;
     * its owner field keeps a strong reference to this manager.
     */
    protected LogicManagerHandler mLogicManagerHandler = new LogicManagerHandler(this);

    /**
     * 将response存储起来
     */
    protected Map<String, ProtocolResponse> mResponseMap = Collections.synchronizedMap(new HashMap<String, ProtocolResponse>());

    protected void sendRequest(ProtocolRequest request) {
        this.sendRequest(request, null);
    }

    protected void sendRequest(ProtocolRequest request, LogicCallback logicCallback) {
        sendRequest(request, logicCallback, null);
    }

    protected void sendRequest(ProtocolRequest request, LogicCallback logicCallback, String groupName) {
        sendRequest(request, logicCallback, groupName, null);
    }

    protected void sendRequest(ProtocolRequest request, LogicCallback logicCallback, String groupName, Intent intent) {
        Operation op = null;
        // An Operation is saved even when logicCallback is null, so results of a request sent
        // without a callback still reach processSuccessResponse or processFailResponse, just with
        // a null delegate.
        op = this.saveDelegate(logicCallback, groupName, intent);
        if (op != null)
            request.setmOperationId(op.getOperationId());
        // Registers this manager as the ServerDelegate on the request; the operation id set above
        // is how the callbacks find the saved Operation again.
        request.setmDelegate(this);
        LogWriter.getInstance().sendRequest(request);
    }

    private void onRequestResult(ProtocolResponse response, boolean isSuccess) {

        // A response without its originating request carries no operation id, so it is logged and
        // dropped.
        if (response == null || response.getmRequest() == null) {
            LogWriter.writeLog("onRequestResult response getmRequest is null:" + response);
            return;
        }
        long operationId = response.getmRequest().getmOperationId();
        Operation op = this.findDelegate(operationId);
        // Null once the operation was deleted, that is after its success or failure handler ran,
        // so later results for that id stop here.
        if (op == null) {
            Logger.warn(TAG, "delegate is null, no callback");
            LogWriter.writeLog("onRequestResult delegate is null:" + response);
            return;
        }

        this.sendResponseMsg(response, isSuccess, operationId);
    }

    private void sendProgressMsg(ProtocolRequest request, long count, long current, long operationId) {
        if (mLogicManagerHandler != null) {
            Map<String, Object> data = new HashMap<String, Object>();
            // count and current are boxed to Long here; handleMessage casts them back to Long.
            data.put(REQUEST_OBJECT_COUNT, count);
            data.put(REQUEST_OBJECT_CURRENT, current);
            data.put(REQUEST_OBJECT_REQUEST, request);
            data.put(REQUEST_OBJECT_OPERATION, operationId);
            Message msg = mLogicManagerHandler.obtainMessage(BaseLogicManager.REQUEST_PROCESS, data);
            mLogicManagerHandler.sendMessage(msg);
        }
    }

    private void sendResponseMsg(ProtocolResponse response, boolean isSuccess, long operationId) {
        if (mLogicManagerHandler != null) {
            // Only this string key travels in the message; the response itself waits in
            // mResponseMap until handleMessage removes it. Operation id 42 gives the key
            // "response-42".
            String responseId = String.format("response-%s", operationId + "");
            mResponseMap.put(responseId, response);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put(REQUEST_OBJECT_RESPONSE, responseId);
            data.put(REQUEST_OBJECT_OPERATION, operationId);
            // msg.what selects the branch in handleMessage: REQUEST_SUCCESS (0) or REQUEST_FAIL
            // (-1).
            Message msg = mLogicManagerHandler.obtainMessage(isSuccess ? BaseLogicManager.REQUEST_SUCCESS : BaseLogicManager.REQUEST_FAIL, data);
            mLogicManagerHandler.sendMessage(msg);
        }
    }

    public void onRequestProgress(ProtocolRequest request, long current,
                                  long count) {
        long operationId = request.getmOperationId();
        Operation op = this.findDelegate(operationId);
        if (op == null) {
            Logger.warn(TAG, "delegate is null, no callback");
            return;
        }

        // The argument order is swapped twice on the way: current goes in as sendProgressMsg's
        // count parameter and is stored under the count key, and handleMessage passes that entry
        // in the current position again, so processProgressResponse receives process = current and
        // total = count as given here. Changing only one of the two swaps would invert them.
        this.sendProgressMsg(request, current, count, operationId);
    }

    protected void onRequestProgressHandler(ProtocolRequest request, Operation op, long current, long count) {
        if (op != null) {
            this.processProgressResponse(request, op.getDelegate(), current, count);
        } else {
            Logger.warn(TAG, "operation is null!");
        }
    }

    /**
     * 子类覆写该方法，处理请求进度信息
     */
    protected void processProgressResponse(ProtocolRequest request, LogicCallback delegate, long process, long total) {

    }

    @Override
    public void onRequestSuccess(ProtocolResponse response) {
        this.onRequestResult(response, true);
    }

    protected void onRequestSuccessHandler(ProtocolResponse response, Operation op) {
        // The operation may have been deleted between posting and handling; then nothing is
        // called.
        if (op == null) {
            return;
        }
        this.processSuccessResponse(response, op.getDelegate(), op.getGroupName(), op.getIntent());
        // Deleting after processing ends this operation: any later result or progress for the same
        // id is dropped in onRequestResult or onRequestProgress.
        this.deleteDelegate(op.getOperationId());
    }

    /**
     * 子类覆写该方法，处理返回正确的逻辑过程
     */
    protected abstract void processSuccessResponse(ProtocolResponse response, LogicCallback delegate, String groupName, Intent intent);

    @Override
    public void onRequestFail(ProtocolResponse response) {
        if (response != null) {
            // Logged before the checks in onRequestResult, so the error is recorded even when no
            // operation is waiting for it.
            Logger.error(TAG, String.format("%s error response received: %s", response.getClass().getSimpleName(), response.getmError()));
        }
        this.onRequestResult(response, false);
    }

    protected void onRequestFailHandler(ProtocolResponse response, Operation op) {

        if (op != null) {
            this.processFailResponse(response, op.getDelegate(), op.getGroupName(), op.getIntent());
            this.deleteDelegate(op.getOperationId());
        } else {
            Logger.warn(TAG, "operation is null!");
        }
    }

    /**
     * 子类覆写该方法，处理返回错误的逻辑过程
     */
    protected abstract void processFailResponse(ProtocolResponse response, LogicCallback delegate, String groupName, Intent intent);

    /**
     * 在主线程上分发请求结果和进度
     */
    public static class LogicManagerHandler extends Handler {

        /**
         * 管理对象
         */
        BaseProtocolLogicManagerImpl owner = null;

        public LogicManagerHandler(BaseProtocolLogicManagerImpl owner) {
            // Bound to the main looper, so the three process callbacks run on the main thread no
            // matter which thread called onRequestSuccess, onRequestFail or onRequestProgress.
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
             /* 取出数据信息*/
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            String responseKey = (String) data.get(
                    BaseProtocolLogicManagerImpl.REQUEST_OBJECT_RESPONSE);
            Long operationId = (Long) data.get(
                    BaseProtocolLogicManagerImpl.REQUEST_OBJECT_OPERATION);
            ProtocolResponse response = owner.mResponseMap.get(responseKey);
            Operation op = owner.findDelegate(operationId);

            // Progress messages carry no response key, so for them response is always null and
            // this line is logged.
            if (response == null) {
                Logger.info(TAG, "response is null");
            }

            // Other what values match no case; the response key is still cleared below.
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    owner.onRequestSuccessHandler(response, op);
                    break;
                case REQUEST_FAIL:
                    owner.onRequestFailHandler(response, op);
                    break;
                case REQUEST_PROCESS:
                    ProtocolRequest request = (ProtocolRequest) data.get(
                            BaseProtocolLogicManagerImpl.REQUEST_OBJECT_REQUEST);
                    Long count = (Long) data.get(
                            BaseProtocolLogicManagerImpl.REQUEST_OBJECT_COUNT);
                    Long current = (Long) data.get(
                            BaseProtocolLogicManagerImpl.REQUEST_OBJECT_CURRENT);
                    owner.onRequestProgressHandler(request, op, count, current);
                    break;
            }

             /* 清除响应*/
            owner.mResponseMap.remove(responseKey);
            msg.obj = null;
        }
    }

}
