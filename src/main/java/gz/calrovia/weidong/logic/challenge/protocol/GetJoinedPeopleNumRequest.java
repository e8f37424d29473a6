/*
 * Counts the participants of one rule with a GET.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * How many people joined a challenge.
 */
public class GetJoinedPeopleNumRequest extends BaseAppRequest {

    public GetJoinedPeopleNumRequest(long challengeId) {
        setmMethod(0);
        // Sent under "challengeRuleId", so challengeId must be a rule id.
        addValue("challengeRuleId", challengeId);
    }
}
