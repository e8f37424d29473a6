/*
 * Turns one or more records into a JSON array under "ecgRecords" by serializing each with fastjson
 * and re-reading the text as an org.json object, and keeps the source list for getEcgRecords.
 */
package gz.calrovia.weidong.logic.ecg.protocol;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数：ecgRecords（record列表）
 */
public class UploadEcgRecordRequest extends BaseAppRequest {

    private List<EcgRecord> mEcgRecords;

    public UploadEcgRecordRequest(List<EcgRecord> mEcgRecords) {
        this.mEcgRecords = mEcgRecords;
        JSONArray jsonArray = new JSONArray();
        for (EcgRecord mEcgRecord : mEcgRecords) {
            // A record that fails to convert is logged and skipped, so the array can hold fewer
            // entries than the list.
            try {
                jsonArray.put(new JSONObject(JSON.toJSONString(mEcgRecord)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addValue("ecgRecords",jsonArray);
    }

    public List<EcgRecord> getEcgRecords() {
        return mEcgRecords;
    }

    /**
     * The single-record form wraps the record in a new list, so getEcgRecords returns a list for
     * both constructors.
     */
    public UploadEcgRecordRequest(EcgRecord mEcgRecord) {
        this.mEcgRecords = new ArrayList<>();
        mEcgRecords.add(mEcgRecord);

        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(new JSONObject(JSON.toJSONString(mEcgRecord)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addValue("ecgRecords",jsonArray);
    }
}
