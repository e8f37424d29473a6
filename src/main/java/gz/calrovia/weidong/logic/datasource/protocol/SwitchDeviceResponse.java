/*
 * Answer to a device switch, which carries no payload.
 */
package gz.calrovia.weidong.logic.datasource.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/** Answer to SwitchDeviceRequest; it carries no data. */
public class SwitchDeviceResponse extends BaseBusinessLogicResponse {

    /**
     * Left empty, so any data object in the answer is ignored.
     */
    @Override
    protected void parseJsonData(JSONObject jobData) throws ProtocolException {
    }
}
