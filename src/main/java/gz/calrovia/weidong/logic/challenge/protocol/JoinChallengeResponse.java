/*
 * Parses the sign-up reply into the ChallengeRecord under joinedChallenge and accepts it only when
 * that record exists and passes its strict validity check.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挑战报名
 * 
 *
 */
public class JoinChallengeResponse extends BaseBusinessLogicResponse {

	public ChallengeRecord joinedChallenge;

	@Override
	protected void parseJsonData(JSONObject dataJsonObject)
			throws ProtocolException {
		try {
			// getJSONObject throws when joinedChallenge is missing or not an object; the exception
			// is only logged and joinedChallenge stays unassigned.
			joinedChallenge = ChallengeRecord
					.parseFromJson(dataJsonObject
							.getJSONObject("joinedChallenge"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    public boolean checkParsingValidly() {
        return joinedChallenge != null && joinedChallenge.checkDataValidity(true);
    }

}
