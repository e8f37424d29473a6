/*
 * Fetches one page of finished challenges with a GET.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * One page of finished challenges.
 */
public class GetHistoryChallengeRequest extends BaseAppRequest {

    public GetHistoryChallengeRequest(int pageNum) {
        setmMethod(0);
        // The page number is sent exactly as passed in.
        addValue("pageNum", pageNum);
    }
}
