package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Answer to BindingQQRequest: result is the token the binding is kept under.
 */
public class BindingQQResponse extends BaseBusinessLogicResponse {
    public String result;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        if (json == null) return;
        result = json.optString("result");
    }
}
