/*
 * Response to a delete; parseJsonData reads nothing from the body, so this response adds no fields
 * of its own.
 */
package gz.calrovia.weidong.logic.ecg.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 返回实体：无
 */
public class DelEcgRecordResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}
