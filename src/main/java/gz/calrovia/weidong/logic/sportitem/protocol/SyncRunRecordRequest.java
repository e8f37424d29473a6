package gz.calrovia.weidong.logic.sportitem.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Pulls the user's sport records changed since ts; type 0 is a full sync, 1 an older page.
 */
public class SyncRunRecordRequest extends BaseAppRequest {

    public SyncRunRecordRequest(long userId, long ts, int type) {
        super();
        setmMethod(1);
        addValue("userId", userId);
        addValue("ts", ts);
        addValue("type", type);
    }
}
