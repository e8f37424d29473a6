package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * One joined challenge, with its rule, by record id.
 */
public class GetMyChallengeByChallengeRecordIdRequest extends BaseAppRequest {

    public GetMyChallengeByChallengeRecordIdRequest(long challengeRecordId) {
        setmMethod(0);
        addValue("challengeRecordId", challengeRecordId);
    }
}
