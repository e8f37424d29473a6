package gz.calrovia.weidong.logic.sportitem.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class DelRunRecordResponse extends BaseBusinessLogicResponse {

    /**
     * The body carries nothing the caller reads beyond the status the base class keeps.
     */
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
    }
}
