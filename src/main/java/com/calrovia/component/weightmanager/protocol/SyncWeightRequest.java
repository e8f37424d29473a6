/*
 * Builds a sync request carrying userId, the ts cursor and a direction flag, sent as 1 for true
 * and 0 for false.
 */
package com.calrovia.component.weightmanager.protocol;

/**
 * 同步体重信息请求接口定义
 *
 */
public class SyncWeightRequest extends BaseWeightRequest {

    public SyncWeightRequest(long ts, boolean direction) {
        addLongValue("userId", userId);
        addLongValue("ts", ts);
        if (direction) {
            addIntValue("direction", 1);
        }else {
            addIntValue("direction", 0);
        }
    }
}
