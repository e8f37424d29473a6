/*
 * Handles the reply to a target update; the parse method is empty, so nothing is read from the
 * JSON body.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UserSetTargetStepResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

    }
}
