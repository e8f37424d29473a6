/*
 * Reads an access token and a cookie key and value with optString, so any missing key becomes an
 * empty string.
 */
package gz.calrovia.weidong.logic.user.protocol;

import android.text.TextUtils;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class YouzanLoginResponse extends BaseBusinessLogicResponse {
    public String access_token;
    public String cookie_value;
    public String cookie_key;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        this.access_token = json.optString("access_token");
        this.cookie_value = json.optString("cookie_value");
        this.cookie_key = json.optString("cookie_key");
    }

    /**
     * Valid only when all three are non-empty. For example, a reply with a token but no cookie_key
     * fails, since optString gives "" for it.
     */
    @Override
    public boolean checkParsingValidly() {
        return !TextUtils.isEmpty(this.access_token) &&
                !TextUtils.isEmpty(this.cookie_value) &&
                !TextUtils.isEmpty(this.cookie_key);
    }
}
