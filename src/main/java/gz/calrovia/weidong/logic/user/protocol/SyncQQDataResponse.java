package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Answer to SyncQQDataRequest: the time the sent steps reach up to.
 */
public class SyncQQDataResponse extends BaseBusinessLogicResponse {
    public long updateTime;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        if (json == null) return;
        updateTime = json.optLong("updateTime");
    }
}
