/*
 * Sends the timestamp, user id and direction for a record sync, and keeps the direction so
 * getDirection can return it after the request is built.
 */
package gz.calrovia.weidong.logic.ecg.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 请求参数：
 * ts：（时间戳）
 * userId：（用户id）
 * direction：(同步方向)
 */
public class SyncEcgRecordForServiceRequest extends BaseAppRequest {
    private int direction;

    public SyncEcgRecordForServiceRequest(long ts, long userId, int direction) {
        addValue("ts", ts);
        addValue("userId", userId);
        addValue("direction", direction);
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }
}
