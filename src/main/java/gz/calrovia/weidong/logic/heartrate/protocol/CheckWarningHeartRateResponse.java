/*
 * Reads a warning heart-rate value and its flag from the reply into two public int fields.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 查询-异常心率阀值
 */

public class CheckWarningHeartRateResponse extends BaseBusinessLogicResponse {
    public int flag = 0;
    public int warningHeartrate = 0;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // optInt gives 0 when a key is missing or not numeric, so a reply without flag looks the
        // same as flag 0.
        flag = jsonData.optInt("flag",0);
        warningHeartrate = jsonData.optInt("warningHeartrate",0);
    }
}
