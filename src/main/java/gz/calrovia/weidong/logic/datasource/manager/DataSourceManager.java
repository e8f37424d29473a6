/*
 * Sends data-source device requests and routes their results to a DeviceSwitchListener.
 * switchDevice and getActiveDevice each build a request and hand it, with the listener, to the
 * base sendRequest. The base class later calls processSuccessResponse or processFailResponse with
 * that listener as the callback. Successes are dispatched by response type and failures by the
 * request the response carries; each branch passes the active device id, or the error text and
 * code, to the listener. The user and device ids last given to switchDevice are kept in fields.
 */
package gz.calrovia.weidong.logic.datasource.manager;

import android.content.Intent;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.datasource.protocol.GetActiveDeviceRequest;
import gz.calrovia.weidong.logic.datasource.protocol.GetActiveDeviceResponse;
import gz.calrovia.weidong.logic.datasource.protocol.SwitchDeviceRequest;
import gz.calrovia.weidong.logic.datasource.protocol.SwitchDeviceResponse;

/**
 * 数据源设备逻辑管理者
 */

public class DataSourceManager extends BaseAppLogicManager {

    public static final int DIRECTION_NEW = 1;
    public static final int DIRECTION_HISTORY = 0;

    private String userId = "";

    private String deviceId = "";

    /**切换设备
     * @param userId 用户id
     * @param deviceId 设备id
     * */
    public void switchDevice(String userId, String deviceId, DeviceSwitchListener listener) {
        // The ids are recorded right after the request is sent and before any reply, so they hold
        // the last requested switch even if that switch later fails.
        SwitchDeviceRequest request = new SwitchDeviceRequest(userId, deviceId);
        sendRequest(request, listener);
        this.userId = userId;
        this.deviceId = deviceId;

        Log.i("SwitchDeviceResponse", "修改userId="+userId + ",,deviceId="+deviceId);
    }

    public void getActiveDevice(String userId, DeviceSwitchListener listener) {
        GetActiveDeviceRequest request = new GetActiveDeviceRequest(userId);
        sendRequest(request, listener);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, LogicCallback logicCallback, String apiName, Intent intent) {
        // Base handling runs before the listener is told; the callback must be a
        // DeviceSwitchListener or the cast throws ClassCastException.
        super.processSuccessResponse(protocolResponse, logicCallback, apiName, intent);
        DeviceSwitchListener listener = null;
        if (protocolResponse instanceof SwitchDeviceResponse) {
            listener = (logicCallback != null) ? (DeviceSwitchListener) logicCallback : null;
            handleSwitchDeviceSuccess((SwitchDeviceResponse) protocolResponse,listener);
        } else if (protocolResponse instanceof GetActiveDeviceResponse) {
            listener = (logicCallback != null) ? (DeviceSwitchListener) logicCallback : null;
            handleGetActiveSuccess((GetActiveDeviceResponse) protocolResponse, listener);
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, LogicCallback logicCallback, String apiName, Intent intent) {
        super.processFailResponse(protocolResponse, logicCallback, apiName, intent);
        DeviceSwitchListener listener = null;
        // Failures are matched on the request the response carries, so any response to a switch or
        // active-device request is routed here whatever its class.
        if (protocolResponse.getmRequest() instanceof SwitchDeviceRequest) {
            listener = (logicCallback != null) ? (DeviceSwitchListener) logicCallback : null;
            handleSwithcDeviceFail(protocolResponse, listener);
        } else if (protocolResponse.getmRequest() instanceof GetActiveDeviceRequest) {
            listener = (logicCallback != null) ? (DeviceSwitchListener) logicCallback : null;
            handleGetActiveFail(protocolResponse, listener);
        }
    }

    private void handleSwitchDeviceSuccess(SwitchDeviceResponse response, DeviceSwitchListener listener) {

    }

    private void handleSwithcDeviceFail(ProtocolResponse response, DeviceSwitchListener listener) {
        if (listener != null) {
            listener.onSwitchDeviceFail(response.getErrorMsg(), response.getErrorCode());
        }
    }

    private void handleGetActiveSuccess(GetActiveDeviceResponse response, DeviceSwitchListener listener) {
        if (listener != null) {
            // Only the response's device id field is passed on.
            listener.onGetActiviteDeviceSuccess(response.deviceId);
        }
    }

    private void handleGetActiveFail(ProtocolResponse response, DeviceSwitchListener listener) {
        if (listener != null) {
            listener.onGetActivityDeviceFail(response.getErrorMsg(), response.getErrorCode());
        }
    }
}
