package gz.calrovia.weidong.logic.datasource.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/** Makes the device the user's active step data source on the server ("userId", "deviceId"). */
public class SwitchDeviceRequest extends BaseAppRequest {

    public SwitchDeviceRequest(String userId, String deviceId) {
        setmMethod(1);
        addValue("userId", userId);
        addValue("deviceId", deviceId);
    }
}
