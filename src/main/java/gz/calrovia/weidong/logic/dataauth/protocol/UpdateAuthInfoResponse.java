/*
 * Parses the reply to an authorization change: the base class reads the root JSON, then the
 * boolean "data" field becomes the state returned by getState.
 */
package gz.calrovia.weidong.logic.dataauth.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 修改授权状态返回
 */

public class UpdateAuthInfoResponse extends BaseBusinessLogicResponse {
    private boolean state;
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }

    @Override
    public void parseRootJSON(JSONObject jSONObject) throws ProtocolException {
        super.parseRootJSON(jSONObject);
        // optBoolean gives false when "data" is missing or not a boolean, so an absent result
        // reads as false.
        state = jSONObject.optBoolean("data");
    }

    public boolean getState() {
        return state;
    }
}
