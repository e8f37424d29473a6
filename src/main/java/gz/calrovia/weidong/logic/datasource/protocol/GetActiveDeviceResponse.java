/*
 * Reads the active device id from the response data.
 */
package gz.calrovia.weidong.logic.datasource.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/** The user's active data-source device, from the data's "deviceId". */
public class GetActiveDeviceResponse extends BaseBusinessLogicResponse {

    public String deviceId;

    @Override
    protected void parseJsonData(JSONObject jobData) throws ProtocolException {
        // A missing data object and a missing key both give null, so callers must check for null
        // before using deviceId.
        deviceId = jobData == null ? null : jobData.optString("deviceId", null);
    }
}
