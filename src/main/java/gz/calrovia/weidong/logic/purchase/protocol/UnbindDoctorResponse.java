/*
 * Response type for the doctor-unbinding call; parseJsonData reads nothing, so the response
 * carries only what the base class keeps.
 */
package gz.calrovia.weidong.logic.purchase.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UnbindDoctorResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

    }
}
