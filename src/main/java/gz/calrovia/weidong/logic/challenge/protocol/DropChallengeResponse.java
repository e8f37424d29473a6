/*
 * Parses the reply to abandoning a challenge into the ChallengeRecord under abandonedChallenge,
 * and accepts the reply only when that record exists and passes its strict check.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出挑战
 *
 */
public class DropChallengeResponse extends BaseBusinessLogicResponse {

	public ChallengeRecord dropChallenge;

	@Override
	protected void parseJsonData(JSONObject dataJsonObject)
			throws ProtocolException {
		try {
			if (dataJsonObject != null) {
				dropChallenge = ChallengeRecord.parseFromJson(dataJsonObject
						.getJSONObject("abandonedChallenge"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean checkParsingValidly() {
		return dropChallenge != null && dropChallenge.checkDataValidity(true);
	}
}
