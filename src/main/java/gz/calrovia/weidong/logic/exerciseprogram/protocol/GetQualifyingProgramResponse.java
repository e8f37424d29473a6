/*
 * Reads three flat fields from the reply: a permission code, a message and a purchase link.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GetQualifyingProgramResponse extends BaseBusinessLogicResponse {
    private int permission;
    private String msg;
    private String url;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // Missing keys leave permission at 0 and msg and url as empty strings, never null, because
        // optInt and optString fall back to defaults.
        permission = jsonObject.optInt("permission");
        msg = jsonObject.optString("msg");
        url = jsonObject.optString("purchaseLink");
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }

    public int getPermission() {
        return permission;
    }
}
