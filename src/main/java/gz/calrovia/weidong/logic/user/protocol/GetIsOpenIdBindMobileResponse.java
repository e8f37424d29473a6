package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Answer to GetIsOpenIdBindMobileRequest: 1 openId unknown, 2 known without a mobile, 3 bound to a mobile.
 */
public class GetIsOpenIdBindMobileResponse extends BaseBusinessLogicResponse {
    public int bindState;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        if (json == null) return;
        bindState = json.optInt("bindState");
    }
}
