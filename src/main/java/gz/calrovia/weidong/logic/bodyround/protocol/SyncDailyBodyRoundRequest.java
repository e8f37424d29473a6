/*
 * Daily sync request that sends the same parameters as the record sync: the current user id, ts
 * and a direction flag.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

public class SyncDailyBodyRoundRequest extends BaseBodyRoundRequest {

    private final int isAfterTs = 1;
    private final int isBeforeTs = 0;

    public SyncDailyBodyRoundRequest(long ts, boolean isAfterTs) {
        addLongValue("userId", userId);
        addLongValue("ts", ts);
        // direction is sent as 1 when isAfterTs is true and as 0 otherwise.
        if (isAfterTs)
            addIntValue("direction", this.isAfterTs);
        else
            addIntValue("direction", this.isBeforeTs);
    }


}
