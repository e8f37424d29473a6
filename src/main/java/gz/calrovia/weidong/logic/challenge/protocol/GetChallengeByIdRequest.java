/*
 * Looks up one rule by id with a GET.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * One challenge rule by id.
 */
public class GetChallengeByIdRequest extends BaseAppRequest {

    public GetChallengeByIdRequest(long id) {
        setmMethod(0);
        // Uses the same key that JoinChallengeRequest sends.
        addValue("challengeRuleId", id);
    }
}
