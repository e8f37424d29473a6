/*
 * Parses the cumulative challenge participation count from the count field and accepts the reply
 * only when that count is not negative.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GetJoinedPeopleNumResponse extends BaseBusinessLogicResponse {

	public int count; // 累计参加挑战数量
	@Override
	protected void parseJsonData(JSONObject dataJsonObject)
			throws ProtocolException {
		count = JsonUtil.getInt(dataJsonObject, "count");
	}

	@Override
	public boolean checkParsingValidly() {
		return count >= 0;
	}

}
