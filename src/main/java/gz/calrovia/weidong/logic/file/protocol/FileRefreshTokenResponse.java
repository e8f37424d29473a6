/*
 * Reads the url field from the JSON body.
 */
package gz.calrovia.weidong.logic.file.protocol;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class FileRefreshTokenResponse extends BaseBusinessLogicResponse{
	public String url;

	@Override
	protected void parseJsonData(JSONObject jsonBody) throws ProtocolException {
		url = JsonUtil.getString(jsonBody, "url");
	}

	@Override
	public boolean checkParsingValidly() {
		boolean isValid = true;
		// A null or empty url makes checkParsingValidly report the whole response as invalid.
		if (url == null || url.isEmpty()) {
			isValid = false;
		}
		return isValid;
	}

}
