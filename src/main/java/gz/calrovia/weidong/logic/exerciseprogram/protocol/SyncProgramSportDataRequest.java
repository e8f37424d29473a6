/*
 * Sends a paging window (ts, direction, count) together with the user id and program id that scope
 * the request to one program.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 从服务器上更新某个计划的运动数据。
 */
public class SyncProgramSportDataRequest extends BaseAppRequest {
    public SyncProgramSportDataRequest(long ts, int direction, int count, long userId, String programId) {
        super();
        setmMethod(1);

        addValue("ts", ts);
        addValue("direction", direction);
        addValue("count", count);
        addValue("userId", userId);
        addValue("programId", programId);

    }
}
