/*
 * Accepts the Wi-Fi config reply but reads nothing from its data, because parseJsonData is empty.
 */
package gz.calrovia.weidong.logic.home;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class WifiConfigResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
    }
}
