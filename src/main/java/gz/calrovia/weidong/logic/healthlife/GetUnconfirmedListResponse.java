/*
 * Maps the data JSON of the unconfirmed list request onto an UnformedListDto with fastjson.
 */
package gz.calrovia.weidong.logic.healthlife;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.logger.Logger;

import org.json.JSONObject;

public class GetUnconfirmedListResponse extends BaseBusinessLogicResponse {

    private UnformedListDto unformedListDto;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        try {
            unformedListDto = JSON.parseObject(jsonObject.toString(), UnformedListDto.class);
        } catch (Exception e) {
            // A mapping error is only logged and leaves the DTO null, so the getter returns null
            // to the network manager's success path.
            Logger.error("解析待确认运动数据错误");
        }
    }

    public UnformedListDto getUnformedListDto() {
        return unformedListDto;
    }
}
