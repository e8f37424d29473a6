/*
 * Builds a request with no values, setting only method code 1 through setmMethod.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 从服务器获取当前的锻炼计划
 */
public class GetMyProgramRequest extends BaseAppRequest {
    public GetMyProgramRequest() {
        super();

        setmMethod(1);
    }
}
