/*
 * Uploads the daily results of a joined challenge as a JSON array.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import org.json.JSONArray;

/**
 * Uploads the daily results of a joined challenge.
 */
public class SetChallengeResultRequest extends BaseAppRequest {

    public SetChallengeResultRequest(long challengeId, JSONArray result) {
        setmMethod(1);
        // Sent as "challengeRecordId", so challengeId must be the joined record's id, not the rule
        // id.
        addValue("challengeRecordId", challengeId);
        addValue("result", result);
    }
}
