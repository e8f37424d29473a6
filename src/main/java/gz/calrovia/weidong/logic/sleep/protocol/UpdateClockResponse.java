/*
 * Response type for the clock-update request; parseJsonData reads nothing from the body, so the
 * response carries no parsed data.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UpdateClockResponse extends BaseBusinessLogicResponse {

    public UpdateClockResponse() {

    }

    @Override
    protected void parseJsonData(JSONObject result) throws ProtocolException {

    }

}
