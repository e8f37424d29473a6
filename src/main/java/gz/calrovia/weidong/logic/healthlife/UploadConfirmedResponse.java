/*
 * Reads whether the confirm succeeded from the root JSON's data field.
 */
package gz.calrovia.weidong.logic.healthlife;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.logger.Logger;

import org.json.JSONObject;

/**
 * 待确认运动数据确认请求的响应
 */
public class UploadConfirmedResponse extends BaseBusinessLogicResponse {

    private boolean success;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }

    @Override
    public void parseRootJSON(JSONObject jsonObject) throws ProtocolException {
        try {
            // optBoolean yields false when data is missing or not a boolean, so such replies count
            // as failure.
            success = jsonObject.optBoolean("data");
        } catch (Exception e) {
            Logger.error("解析上传记录响应数据错误");
        }
        // success is already set if the base parsing throws.
        super.parseRootJSON(jsonObject);
    }

    public boolean isSuccess() {
        return success;
    }
}
