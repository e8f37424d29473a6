/*
 * Keeps the single "authInfo" string from the response data for getAuthInfo.
 */
package gz.calrovia.weidong.logic.alipay.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/** The Alipay auth info (URL-encoded), from the data's "authInfo". */
public class GetAliPayAuthInfoResponse extends BaseBusinessLogicResponse {

    private String authInfo;

    @Override
    protected void parseJsonData(JSONObject jobData) throws ProtocolException {
        // The null fallback means a missing key or missing data leaves authInfo null rather than
        // "".
        authInfo = jobData == null ? null : jobData.optString("authInfo", null);
    }

    public String getAuthInfo() {
        return authInfo;
    }
}
