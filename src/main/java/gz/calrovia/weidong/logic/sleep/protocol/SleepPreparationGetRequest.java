/*
 * Builds the query for a user's sleep preparation, sending "userId" and "ts" through addValue.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SleepPreparationGetRequest extends BaseAppRequest {

    private static final String USER_ID = "userId";
    private static final String TS = "ts";

    public SleepPreparationGetRequest(long userId, long ts) {
        super();
        setmMethod(1);
        addValue(USER_ID, userId);
        addValue(TS, ts);
    }

}
