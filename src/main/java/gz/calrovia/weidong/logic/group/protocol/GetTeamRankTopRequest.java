/*
 * Request for the team rank top data; method code 0, no parameters.
 */
package gz.calrovia.weidong.logic.group.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetTeamRankTopRequest extends BaseAppRequest {

    public GetTeamRankTopRequest() {
        setmMethod(0);
    }
}
