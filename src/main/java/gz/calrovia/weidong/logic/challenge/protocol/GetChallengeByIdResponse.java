/*
 * Parses a fetch-by-id reply into one ChallengeRule taken from the challenge object, exposes it
 * through a getter and setter, and accepts the reply only for a non-null rule that passes its
 * strict check.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import org.json.JSONObject;

public class GetChallengeByIdResponse extends BaseBusinessLogicResponse {

	private ChallengeRule mChallengeRule;

	@Override
	protected void parseJsonData(JSONObject dataJsonObject)
			throws ProtocolException {
		if (dataJsonObject != null) {
			// optJSONObject returns null instead of throwing when challenge is absent, so
			// parseFromJson receives null in that case.
			JSONObject challengeJsonObject = dataJsonObject.optJSONObject("challenge");
			mChallengeRule = ChallengeRule.parseFromJson(challengeJsonObject);
		}
	}

	public ChallengeRule getChallengeRule() {
		return mChallengeRule;
	}

	public void setChallengeRule(ChallengeRule challengeRule) {
		mChallengeRule = challengeRule;
	}

	@Override
	public boolean checkParsingValidly() {
        // Validity requires a rule that passes its strict check.
        return mChallengeRule != null && mChallengeRule.checkDataValidity(true);
	}

}
