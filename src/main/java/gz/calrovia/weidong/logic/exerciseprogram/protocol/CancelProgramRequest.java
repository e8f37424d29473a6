/*
 * Builds a request that carries a single programId value, with method code 1 set through
 * setmMethod.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class CancelProgramRequest extends BaseAppRequest {
    public CancelProgramRequest(String programId) {
        super();
        setmMethod(1);
        addValue("programId", programId);
    }
}
