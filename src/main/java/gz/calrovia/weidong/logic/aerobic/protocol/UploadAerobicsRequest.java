/*
 * Builds an upload request. Each AerobicsRecord is serialized with fastjson, reparsed into an
 * org.json object and collected into the "list" array. Each record's sport ID is also collected
 * and exposed through getIds.
 */
package gz.calrovia.weidong.logic.aerobic.protocol;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传运动记录参数：
 * list 有氧运动记录列表
 */
public class UploadAerobicsRequest extends BaseAppRequest {

    /**
     * The list constructor keeps the caller's list itself rather than a copy.
     */
    private List<AerobicsRecord> mAerobicsRecords;

    /**
     * ID list
     */
    private List<String> ids = new ArrayList<>();

    /**
     * Returns the live list of sport IDs gathered while building, in record order.
     */
    public List<String> getIds() {
        return ids;
    }

    /**
     * Wraps the single record in a one-element list so both constructors share addAerobics.
     */
    public UploadAerobicsRequest(AerobicsRecord aerobicsRecords) {
        mAerobicsRecords = new ArrayList<>();
        mAerobicsRecords.add(aerobicsRecords);
        addAerobics();
    }

    public UploadAerobicsRequest(List<AerobicsRecord> aerobicsRecordList) {
        mAerobicsRecords = aerobicsRecordList;
        addAerobics();
    }

    /**
     * Called from each constructor. A record whose JSON fails to reparse is logged and left out of
     * the array.
     */
    private void addAerobics() {
        setmMethod(1);
        JSONArray array = new JSONArray();
        for (AerobicsRecord aerobicsRecords : mAerobicsRecords) {
            try {
                ids.add(aerobicsRecords.getSportId());
                JSONObject jsonObject;
                // The round trip through a string turns fastjson's output into the org.json types
                // the request body is built from.
                jsonObject = new JSONObject(JSON.toJSONString(aerobicsRecords));
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addValue("list", array);
    }
}
