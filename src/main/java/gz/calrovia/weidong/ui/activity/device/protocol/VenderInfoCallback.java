/*
 * Callback for a vendor info request: either the loaded LSEDeviceVenderInfo, or a failure reason
 * with an error code.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.ui.activity.device.connect.LSEDeviceVenderInfo;

public interface VenderInfoCallback extends LogicCallback {

    void onVendorInfoLoaded(LSEDeviceVenderInfo info);

    void onVendorInfoFailed(String failureReason, int errorCode);
}
