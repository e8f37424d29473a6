/*
 * Reply to the delete call. parseJsonData reads no fields, so callers get nothing here beyond what
 * BaseBusinessLogicResponse exposes.
 */
package gz.calrovia.weidong.logic.aerobic.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class DelAerobicsResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
    }
}
