/*
 * Response whose parseJsonData reads no data and only logs a fixed success line through
 * BloodSugarLogger.
 */
package gz.calrovia.weidong.logic.member.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;

import org.json.JSONObject;

public class TestBPResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject dataJson) throws ProtocolException {
        BloodSugarLogger.logMessage("TestBPResponse -- SUCCESS");
    }
}
