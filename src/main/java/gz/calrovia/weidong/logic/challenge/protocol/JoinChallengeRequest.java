/*
 * Joins a challenge by the id of its rule.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Joins the challenge of a rule.
 */
public class JoinChallengeRequest extends BaseAppRequest {

    public JoinChallengeRequest(long challengeRuleId) {
        setmMethod(1);
        // Uses the same key as GetChallengeByIdRequest.
        addValue("challengeRuleId", challengeRuleId);
    }
}
