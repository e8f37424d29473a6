/*
 * Response to setting the warning heart-rate threshold. Its parseJsonData reads nothing from the
 * reply.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 设置异常心率报警阀值
 */

public class SetWarningHeartRateResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }
}
