/*
 * Sends the record id of the joined challenge to quit.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Quits a joined challenge.
 */
public class DropChallengeRequest extends BaseAppRequest {

    /**
     * Holds the same id sent as the "challengeRecordId" parameter, so code holding the request can
     * read it back.
     */
    private long mChallengeRecordId;

    public long getmChallengeRecordId() {
        return mChallengeRecordId;
    }

    public DropChallengeRequest(long challengeRecordId) {
        // Uses method 1, not the 0 (GET) of the lookup requests.
        setmMethod(1);
        this.mChallengeRecordId = challengeRecordId;
        addValue("challengeRecordId", challengeRecordId);
    }
}
