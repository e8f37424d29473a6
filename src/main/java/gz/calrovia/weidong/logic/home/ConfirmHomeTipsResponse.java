/*
 * Parses the reply to a tip confirmation into one boolean that callers read through isConfirm().
 */
package gz.calrovia.weidong.logic.home;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class ConfirmHomeTipsResponse extends BaseBusinessLogicResponse {

    private boolean isConfirm;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {

        if (data == null) {
            return;
        }

        try {
            // optBoolean gives false when "data" is missing or not a boolean, and so does a null
            // data object, so both read as not confirmed.
            isConfirm = data.optBoolean("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isConfirm() {
        return isConfirm;
    }
}
