/*
 * Parses the upload reply into the server's updated versions of the uploaded records.
 */
package gz.calrovia.weidong.logic.aerobic.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadAerobicsResponse extends BaseBusinessLogicResponse {
    private List<AerobicsRecord> mAerobicsRecords;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

        /**
         * 返回参数：
         * List<AerobicsRecord> 服务器更新的有氧数据值
         */
        JSONArray array = jsonObject.optJSONArray("aerobicsList");
        // When aerobicsList is missing, the field stays null, so getAerobicsRecords can return
        // null.
        if (array != null) {
            mAerobicsRecords = JSON.parseArray(array.toString(), AerobicsRecord.class);
        }
    }

    public List<AerobicsRecord> getAerobicsRecords() {
        return mAerobicsRecords;
    }

}
