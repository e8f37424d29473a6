package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Answer to GetIsMobileBindOpenIdRequest: success alone says the mobile may take the sign-in.
 */
public class GetIsMobileBindOpenIdResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
    }
}
