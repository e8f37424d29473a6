/*
 * Builds a sync request from a user id, a timestamp ts and a direction flag.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class SyncBloodSugarRecordRequest extends BaseBusinessLogicRequest {

    /**
     * Unlike the add, update and delete requests, this never calls setmMethod. A compulsionAdd of
     * true sends direction 1, and false sends 0.
     */
    public SyncBloodSugarRecordRequest(final long userId, final long ts, boolean compulsionAdd) {

        addLongValue("userId", userId);
        addLongValue("ts", ts);

        if (compulsionAdd) {
            addIntValue("direction", 1);
        } else {
            addIntValue("direction", 0);
        }
    }
}
