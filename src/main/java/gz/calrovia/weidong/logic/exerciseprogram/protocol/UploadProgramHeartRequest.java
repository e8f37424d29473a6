/*
 * Converts a list of ProgramHeartRecord objects into an org.json array and sends it under the key
 * heartrates.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将心跳数据上传到服务器。
 */
public class UploadProgramHeartRequest extends BaseAppRequest {
    public UploadProgramHeartRequest(List<ProgramHeartRecord> values) {
        super();
        setmMethod(1);
        JSONArray array = new JSONArray();
        // Iterating the list requires values to be non-null. An empty list sends an empty array.
        for (ProgramHeartRecord record : values) {
            try {
                // Each record is serialized by fastjson and then re-parsed into an org.json
                // JSONObject, because the request values take org.json types.
                JSONObject object = new JSONObject(JSON.toJSONString(record));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addValue("heartrates", array);
    }
}
