/*
 * Parses a lookup by challenge record id into a ChallengeRule and a ChallengeRecord, each read
 * from its own object. Validity rests on the rule alone, so a reply whose record is missing or
 * invalid is still accepted.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import org.json.JSONObject;

/**
 * Description: 根据挑战记录id，返回我的挑战记录或者历史数据
 */

public class GetMyChallengeByChallengeRecordIdResponse extends BaseBusinessLogicResponse {

    private ChallengeRule mChallengeRule;
    private ChallengeRecord mChallengeRecord;

    @Override
    protected void parseJsonData(JSONObject dataJsonObject) throws ProtocolException {
        // If the data object is null, both fields stay null and checkParsingValidly returns false.
        if (dataJsonObject != null) {
            // optJSONObject yields null for an absent key, so either parse call may receive null.
            mChallengeRule = ChallengeRule.parseFromJson(dataJsonObject.optJSONObject("challengeRule"));
            mChallengeRecord = ChallengeRecord.parseFromJson(dataJsonObject.optJSONObject("challengeRecord"));
        }
    }

    public ChallengeRule getChallengeRule() {
        return mChallengeRule;
    }

    public ChallengeRecord getChallengeRecord(){
        return mChallengeRecord;
    }

    @Override
    public boolean checkParsingValidly() {
        if (mChallengeRule != null && mChallengeRule.checkDataValidity(true)) {
            return true;
        } else {
            return false;
        }
    }
}
