/*
 * Requests daily weight records for the base user around timestamp ts, with direction 1 for
 * records after it and 0 for records before it.
 */
package com.calrovia.component.weightmanager.protocol;

/**
 * 同步用户体重
 */
public class SyncDailyWeightRequest extends BaseWeightRequest {


    private final int isAfterTs = 1;

    private final int isBeforeTs = 0;

    public SyncDailyWeightRequest(long measureDate, boolean isAfter) {
        addLongValue("userId", userId);
        addLongValue("ts", measureDate);
        if (isAfter) {
            addIntValue("direction", isAfterTs);
        } else {
            addIntValue("direction", isBeforeTs);
        }
    }


}
