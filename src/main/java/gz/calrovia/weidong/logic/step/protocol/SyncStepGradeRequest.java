/*
 * Builds a step-grade sync request with method code 1 and the user id under "userId".
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SyncStepGradeRequest extends BaseAppRequest {

    private static final String USER_ID = "userId";

    public SyncStepGradeRequest(long userId) {
        setmMethod(1);
        addValue(USER_ID, userId);
    }
}
