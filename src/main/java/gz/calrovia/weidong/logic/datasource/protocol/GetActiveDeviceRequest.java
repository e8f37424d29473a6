package gz.calrovia.weidong.logic.datasource.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/** Asks the server which device is the user's active step data source ("userId"). */
public class GetActiveDeviceRequest extends BaseAppRequest {

    public GetActiveDeviceRequest(String userId) {
        setmMethod(1);
        addValue("userId", userId);
    }
}
