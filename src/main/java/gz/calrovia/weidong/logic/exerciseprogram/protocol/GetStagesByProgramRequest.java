/*
 * Sends a single programId value, with method code 1 set through setmMethod.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 从服务器获取某个锻炼计划的阶段
 */
public class GetStagesByProgramRequest extends BaseAppRequest {
    public GetStagesByProgramRequest(String programId) {
        super();
        setmMethod(1);

        addValue("programId", programId);
    }

}
