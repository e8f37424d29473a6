/*
 * Builds the request for one user's alarm list on one device, sent as the "userId" and "deviceId"
 * parameters.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取闹钟信息列表的请求协议类
 */

public class GetClockListRequest extends BaseAppRequest {
    private static final String USER_ID = "userId";
    private static final String DEVICE_ID = "deviceId";

    public GetClockListRequest(long userId, String deviceId) {
        setmMethod(1);
        // The user id goes in as a long, while the delete request passes its ids as strings.
        addValue(USER_ID, userId);
        addValue(DEVICE_ID, deviceId);
    }
}
