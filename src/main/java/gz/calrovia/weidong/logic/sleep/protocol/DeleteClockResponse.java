/*
 * Response to deleting an alarm. The body is not read here, so it exposes no data beyond what its
 * base class provides.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 删除闹钟的请求协议返回类
 */

public class DeleteClockResponse extends BaseBusinessLogicResponse{
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}
