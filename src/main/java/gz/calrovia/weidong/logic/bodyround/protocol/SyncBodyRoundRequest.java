/*
 * Sync request that sends the current account's user id, a reference time stamp and a direction
 * flag.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

public class SyncBodyRoundRequest extends BaseBodyRoundRequest {

    private final int isAfterTs = 1;
    private final int isBeforeTs = 0;

    public SyncBodyRoundRequest(long ts, boolean isAfterTs) {
        addLongValue("userId", userId);
        addLongValue("ts", ts);
        // direction is sent as 1 when isAfterTs is true and as 0 otherwise.
        if (isAfterTs)
            addIntValue("direction", this.isAfterTs);
        else
            addIntValue("direction", this.isBeforeTs);
    }

}
