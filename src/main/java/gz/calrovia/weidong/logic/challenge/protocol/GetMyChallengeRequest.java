package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * The user's running challenges with the open ones.
 */
public class GetMyChallengeRequest extends BaseAppRequest {

    public GetMyChallengeRequest() {
        setmMethod(0);
    }
}
