package gz.calrovia.weidong.logic.aerobic.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 请求参数：long ts 运动记录的timeStamp
 * long userId 用户ID
 * int direction 请求方向
 */
public class SyncAerobicsRequest extends BaseAppRequest {

    /**
     * Values are sent as given, with no range checks.
     */
    public SyncAerobicsRequest(long userId, long ts,int direction) {
        setmMethod(1);
        addValue("userId", userId);
        addValue("ts", ts);
        addValue("direction", direction);
    }
}
