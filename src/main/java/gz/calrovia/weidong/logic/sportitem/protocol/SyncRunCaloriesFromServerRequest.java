package gz.calrovia.weidong.logic.sportitem.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Pulls run calories from ts on; syncType 1 is newer data, 0 older history.
 */
public class SyncRunCaloriesFromServerRequest extends BaseAppRequest {

    public SyncRunCaloriesFromServerRequest(int syncType, long ts, long userId) {
        super();
        setmMethod(1);
        addValue("type", syncType);
        addValue("ts", ts);
        addValue("userId", userId);
    }
}
