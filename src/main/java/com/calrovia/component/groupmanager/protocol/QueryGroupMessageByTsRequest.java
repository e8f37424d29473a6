/*
 * Builds a group message query from a point in time: ts goes out as a long and direction as an
 * int, both on request method 1 with no range check.
 */
package com.calrovia.component.groupmanager.protocol;

/**
 * 从某一时间起查询群消息，direction 为 1 时取更早的，0 时取更新的
 */
public class QueryGroupMessageByTsRequest extends BaseGroupRequest {

    private static final String PARAM_TS = "ts";
    private static final String PARAM_DIRECTION = "direction";

    public QueryGroupMessageByTsRequest(long ts, int direction) {
        setmMethod(1);
        addLongValue(PARAM_TS, ts);
        addIntValue(PARAM_DIRECTION, direction);
    }
}
