package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Fetches a user's step records by the hour from the given ts: direction 0 reads older history,
 * 1 reads newer records.
 */
public class SyncPedometerRecordHourlyRequest extends BaseAppRequest {

    public final int direction;

    public SyncPedometerRecordHourlyRequest(String userId, long ts, int direction) {
        super();
        this.setmMethod(1);
        this.direction = direction;
        addValue("userId", userId);
        addValue("ts", ts);
        addValue("direction", direction);
    }
}
