/*
 * Builds the timer rule request and sets the inherited method value to 0.
 */
package gz.calrovia.weidong.logic.smallgoal;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetTimerRuleRequest extends BaseAppRequest {
    public GetTimerRuleRequest() {
        setmMethod(0);
    }
}
