/*
 * Reads the user id, both access tokens and the expiry with opt getters. A missing key yields an
 * empty string, or 0 for expireAt, rather than an exception.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class RegisterByOpenIdResponse extends BaseBusinessLogicResponse {

    public String userId;
    public String accessToken;
    public long expireAt;
    public String accessTokenV2;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        userId = json.optString("userId");
        accessToken = json.optString("accessToken");
        expireAt = json.optLong("expireAt");
        accessTokenV2 = json.optString("accessTokenV2");
    }

}
