/*
 * Reads two timestamps, firstTs and ts, from a response's JSON body and exposes them read-only.
 */
package gz.calrovia.weidong.logic.base.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class BaseAppTsResponse extends BaseBusinessLogicResponse {
    private long firstTs;
    private long ts;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        // optLong yields 0 when a key is absent or not numeric, so a missing timestamp reads as 0.
        this.firstTs = object.optLong("firstTs");
        this.ts = object.optLong("ts");
    }

    public long getFirstTs() {
        return firstTs;
    }

    public long getTs() {
        return ts;
    }
}
