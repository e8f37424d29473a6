package gz.calrovia.weidong.logic.collection.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * One page of the point history, older than the given time stamp (0 for the newest page).
 */
public class GetMyPointHistoryRequest extends BaseAppRequest {

    public GetMyPointHistoryRequest(long lastTS) {
        setmMethod(0);
        addValue("ts", lastTS);
    }
}
