package gz.calrovia.weidong.logic.message.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * The user's messages newer than ts, of every viewType or of one.
 */
public class GetUnReadMessageRequest extends BaseAppRequest {

    public GetUnReadMessageRequest(long ts, long userId) {
        setmMethod(0);
        addValue("ts", ts);
        addValue("userId", userId);
    }

    public GetUnReadMessageRequest(long ts, long userId, String viewType) {
        this(ts, userId);
        addValue("viewType", viewType);
    }
}
