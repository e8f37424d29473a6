package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Answer to GetBindTencentRequest: the QQ openId and token bound to the account.
 */
public class GetBindTencentResponse extends BaseBusinessLogicResponse {
    public String openId;
    public String accessToken;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        if (json == null) return;
        openId = json.optString("openId");
        accessToken = json.optString("accessToken");
    }
}
