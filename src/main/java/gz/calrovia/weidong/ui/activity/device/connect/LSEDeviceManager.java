/*
 * Sends device requests through the base logic manager and routes each reply to the callback
 * passed with it, choosing the callback method by the type of request the reply carries. The
 * request methods build a request and hand it with the callback to sendRequest; the base class
 * later calls processSuccessResponse or processFailResponse, which run the base handling first and
 * then cast the callback to the interface matching the request. The single instance also holds the
 * currently chosen device, which other code sets and reads.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.ui.activity.device.protocol.DeviceTypeCallback;
import gz.calrovia.weidong.ui.activity.device.protocol.GetConnectVenderInfoRequest;
import gz.calrovia.weidong.ui.activity.device.protocol.GetConnectVenderInfoResponse;
import gz.calrovia.weidong.ui.activity.device.protocol.GetDeviceTypeRequest;
import gz.calrovia.weidong.ui.activity.device.protocol.GetDeviceTypeResponse;
import gz.calrovia.weidong.ui.activity.device.protocol.VenderInfoCallback;

import java.util.List;

public class LSEDeviceManager extends BaseAppLogicManager {
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static LSEDeviceManager mInstance;
    /**
     * Null until setCurDevice is called; nothing in this class sets it.
     */
    private LSEDeviceInfoApp mCurDevice;

    /**
     * 获取单例
     */
    public synchronized static LSEDeviceManager getInstance() {
        if (mInstance == null) {
            mInstance = new LSEDeviceManager();
        }
        return mInstance;
    }

    /**
     * 获取设备供应商信息
     */
    public void getConnectVenderInfoId(String vendorId, VenderInfoCallback callback) {
        // The callback must be a VenderInfoCallback, because both reply handlers cast it to that
        // type when the request is a GetConnectVenderInfoRequest.
        GetConnectVenderInfoRequest request = new GetConnectVenderInfoRequest(vendorId);
        sendRequest(request, callback);
    }

    /**
     * This and getDeviceThirdParty both send a GetDeviceTypeRequest, so both replies go to
     * onDeviceTypesLoaded or onDeviceTypesFailed on a DeviceTypeCallback.
     */
    public void getDeviceTypes(List<String> typeList, DeviceTypeCallback callback) {
        GetDeviceTypeRequest request = new GetDeviceTypeRequest(typeList);
        sendRequest(request, callback);
    }

    public void getDeviceThirdParty(DeviceTypeCallback callback) {
        GetDeviceTypeRequest request = new GetDeviceTypeRequest(true);
        sendRequest(request, callback);
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback mLogicCallback, String userKey, Intent intent) {
        super.processSuccessResponse(response, mLogicCallback, userKey, intent);
        // With no callback, a reply gets only the base handling.
        if (mLogicCallback == null) {
            return;
        }
        // Dispatch goes by the request the reply carries, and the reply is cast to the response
        // class paired with that request, so a mismatched pair fails with a ClassCastException; a
        // reply for any other request type gets only the base handling.
        if (response.getmRequest() instanceof GetConnectVenderInfoRequest) {
            GetConnectVenderInfoResponse venderInfoResponse = (GetConnectVenderInfoResponse) response;
            ((VenderInfoCallback) mLogicCallback).onVendorInfoLoaded(venderInfoResponse.getLSEDeviceVenderInfo());
        } else if (response.getmRequest() instanceof GetDeviceTypeRequest) {
            GetDeviceTypeResponse deviceTypeResponse = (GetDeviceTypeResponse) response;
            ((DeviceTypeCallback) mLogicCallback).onDeviceTypesLoaded(deviceTypeResponse.getDeviceTypes());
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback mLogicCallback, String userKey, Intent intent) {
        super.processFailResponse(response, mLogicCallback, userKey, intent);
        // Failures are routed the same way as successes, passing the error message and code from
        // the response to the matching failure method.
        if (mLogicCallback != null) {
            if (response.getmRequest() instanceof GetConnectVenderInfoRequest) {
                ((VenderInfoCallback) mLogicCallback).onVendorInfoFailed(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof GetDeviceTypeRequest) {
                ((DeviceTypeCallback) mLogicCallback).onDeviceTypesFailed(response.getErrorMsg(), response.getErrorCode());
            }
        }
    }

    public LSEDeviceInfoApp getCurDevice() {
        return mCurDevice;
    }

    public void setCurDevice(LSEDeviceInfoApp mCurDevice) {
        this.mCurDevice = mCurDevice;
    }
}
