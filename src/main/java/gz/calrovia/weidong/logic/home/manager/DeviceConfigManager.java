/*
 * Reports the result of a WiFi configuration attempt and passes the outcome back to a
 * HomeRequestCallback. reportWifiConfigResult wraps its arguments in a WifiConfigRequest and hands
 * it to the base sendRequest. The reply then reaches one of the two overrides, which each call
 * super first, log the request url and parameters, and forward the result.
 */
package gz.calrovia.weidong.logic.home.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.home.WifiConfigRequest;
import gz.calrovia.weidong.logic.home.WifiConfigResponse;
import gz.calrovia.weidong.logic.home.callback.HomeRequestCallback;

public class DeviceConfigManager extends BaseAppLogicManager {
    public void reportWifiConfigResult(String jsonInfo, String wifi,boolean result, HomeRequestCallback callback) {
        // The three values go into the request in the order they arrive, and the callback given
        // here is the one the overrides later cast.
        sendRequest(new WifiConfigRequest(jsonInfo, wifi,result), callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        super.processSuccessResponse(response, callback, wakeCode, intent);
        if (response != null) {
            if (response instanceof WifiConfigResponse) {
                // Both url and urlParams become null when the response carries no request, and the
                // log and callback then receive null.
                String url = response.getmRequest() != null ? response.getmRequest().getUrl() : null;
                String urlParams = response.getmRequest() != null ? response.getmRequest().formatUrlParams() : null;

                Logger.infoJoined(getClass().getSimpleName(), "processSuccessResponse", url, urlParams);
                if (callback != null) {
                    // The cast requires the caller to have passed a HomeRequestCallback; any other
                    // LogicCallback type throws ClassCastException here.
                    HomeRequestCallback requestCallback = (HomeRequestCallback) callback;
                    // The bean argument is always null, so the caller learns only that the report
                    // was accepted and which url it used.
                    requestCallback.onRequestSuccess(url, null);
                }
            }
        }
    }


    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        super.processFailResponse(response, callback, wakeCode, intent);
        if (response != null) {
            // Unlike the success path there is no response type check, so every failed request
            // from this manager is logged and forwarded with its error code and message.
            String url = response.getmRequest() != null ? response.getmRequest().getUrl() : null;
            String urlParams = response.getmRequest() != null ? response.getmRequest().formatUrlParams() : null;

            Logger.infoJoined(getClass().getSimpleName(), "processFailResponse", url, urlParams);
            if (callback != null) {
                HomeRequestCallback requestCallback = (HomeRequestCallback) callback;
                requestCallback.onRequestFailed(response.getErrorCode(), response.getErrorMsg(), url);
            }
        }
    }
}
