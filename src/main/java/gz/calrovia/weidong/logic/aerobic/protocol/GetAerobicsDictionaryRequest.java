/*
 * Asks for the aerobic level table, sending the user ID and the newest timestamp the client
 * already holds.
 */
package gz.calrovia.weidong.logic.aerobic.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 请求参数：long userId 用户ID
 * long ts  用户已有的等级表最新记录时间戳
 */
public class GetAerobicsDictionaryRequest extends BaseAppRequest {

    public GetAerobicsDictionaryRequest(long userId, long ts) {
        addValue("userId", userId);
        addValue("ts", ts);
    }
}
