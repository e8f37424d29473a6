/*
 * Sends the start and cancel requests for syncing data to WeChat and routes each server reply back
 * to the caller's listener. Each public method builds a fresh request and passes it, with the
 * callback, to the base class's sendRequest. The base class later calls processSuccessResponse or
 * processFailResponse. These run the inherited handling first, then pick the listener by its
 * interface type.
 */
package gz.calrovia.weidong.logic.wechat.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.wechat.callback.CancelSyncCallback;
import gz.calrovia.weidong.logic.wechat.callback.StartSyncCallback;
import gz.calrovia.weidong.logic.wechat.protocol.CancelSyncDataToWechatRequest;
import gz.calrovia.weidong.logic.wechat.protocol.StartSyncDataToWechatRequest;

public class SyncDataToWechatManager extends BaseAppLogicManager {


    /***
     * 关闭同步微信运动
     * @param callback
     */
    public void cancelSyncDataToWechat(CancelSyncCallback callback) {
        CancelSyncDataToWechatRequest request = new CancelSyncDataToWechatRequest();
        sendRequest(request, callback);
    }

    /***
     * 开启同步微信运动
     * @param callback
     */
    public void startSyncDataToWechat(StartSyncCallback callback) {
        StartSyncDataToWechatRequest request = new StartSyncDataToWechatRequest();
        sendRequest(request, callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String responseJson, Intent intent) {
        super.processSuccessResponse(response, callback, responseJson, intent);
        // The cancel type is tested first, so a callback implementing both interfaces gets only
        // CancelSyncCallback.onSuccess. A callback of neither type gets only the inherited
        // handling.
        if (callback instanceof CancelSyncCallback) {
            ((CancelSyncCallback) callback).onSuccess();
        } else if (callback instanceof StartSyncCallback) {
            ((StartSyncCallback) callback).onSuccess();
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String responseJson, Intent intent) {
        super.processFailResponse(response, callback, responseJson, intent);
        // Failure is dispatched the same way, passing on the response's error code and message
        // unchanged.
        if (callback instanceof CancelSyncCallback) {
            ((CancelSyncCallback) callback).onFail(response.getErrorCode(), response.getErrorMsg());
        } else if (callback instanceof StartSyncCallback) {
            ((StartSyncCallback) callback).onFail(response.getErrorCode(), response.getErrorMsg());
        }
    }
}
