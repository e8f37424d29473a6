/*
 * Builds a request that sends the user id as a long under userId, with method code 1.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetQualifyingProgramRequest extends BaseAppRequest {
    public GetQualifyingProgramRequest(long userId) {
        super();
        setmMethod(1);

        addValue("userId", userId);
    }

}
