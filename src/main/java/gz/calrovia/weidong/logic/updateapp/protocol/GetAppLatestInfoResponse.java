/*
 * Parses the latest-version reply by taking the versionInfo object from the data payload and
 * letting Gson map it onto AppUpdateInfo by field name.
 */
package gz.calrovia.weidong.logic.updateapp.protocol;

import com.google.gson.Gson;
import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;

import org.json.JSONObject;

public class GetAppLatestInfoResponse extends BaseBusinessLogicResponse {

	/**
	 * 最新版本信息
	 */
	public AppUpdateInfo appUpdateInfo;
	
	public GetAppLatestInfoResponse(){
		
	}

	@Override
	protected void parseJsonData(JSONObject jsDataObject)throws ProtocolException {
		JSONObject versionInfoJsonObject = JsonUtil.getJsonObject(jsDataObject,
				"versionInfo");
		// When no versionInfo object is obtained, appUpdateInfo stays null, so readers of the
		// field must check for null.
		if (versionInfoJsonObject != null) {
		    Gson gson = new Gson();
			appUpdateInfo = gson.fromJson(versionInfoJsonObject.toString(), AppUpdateInfo.class);
		}
	}
}
