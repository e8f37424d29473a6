package gz.calrovia.weidong.logic.track.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Pulls the run state and GPS points the server keeps for one sport record.
 */
public class GetRunTraceListRequest extends BaseAppRequest {

    public GetRunTraceListRequest(long userId, String sportId) {
        super();
        setmMethod(1);
        addValue("userId", userId);
        addValue("sportId", sportId);
    }
}
