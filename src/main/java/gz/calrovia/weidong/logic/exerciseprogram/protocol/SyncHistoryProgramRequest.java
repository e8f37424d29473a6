/*
 * Sends a paging window of three values: the timestamp ts, a direction flag and a record count,
 * all passed through unchanged.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 从服务器更新当前已参加的历史运动计划。
 */
public class SyncHistoryProgramRequest extends BaseAppRequest {
    public SyncHistoryProgramRequest(long ts, int direction, int count) {
        super();
        setmMethod(1);

        addValue("ts", ts);
        addValue("direction", direction);
        addValue("count", count);
    }
}
