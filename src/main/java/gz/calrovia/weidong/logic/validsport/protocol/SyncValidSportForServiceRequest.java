/*
 * Builds the request that syncs valid sport records for a user, adding ts, userId and direction as
 * named values.
 */
package gz.calrovia.weidong.logic.validsport.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SyncValidSportForServiceRequest extends BaseAppRequest {

    public SyncValidSportForServiceRequest(long ts, long userId, int direction) {
        addValue("ts", ts);
        addValue("userId", userId);
        addValue("direction", direction);

    }
}
