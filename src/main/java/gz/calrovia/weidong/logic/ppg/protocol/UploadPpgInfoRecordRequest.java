/*
 * Builds the upload body by serializing the record with fastjson and converting it to an org.json
 * object. That object is sent as the only element of "ppgInfoList", and the record is kept for
 * getRecord.
 */
package gz.calrovia.weidong.logic.ppg.protocol;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.ppg.database.entity.PpgRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPpgInfoRecordRequest extends BaseAppRequest {

    PpgRecord record;

    public UploadPpgInfoRecordRequest(PpgRecord ppgRecord) {
        this.record = ppgRecord;
        JSONArray ppgInfoList = new JSONArray();
        try {
            JSONObject ppgInfo = new JSONObject(JSON.toJSONString(ppgRecord));
            ppgInfoList.put(ppgInfo);
        } catch (JSONException e) {
            // If the conversion throws, the array stays empty and is still added below.
            e.printStackTrace();
        }
        addValue("ppgInfoList", ppgInfoList);
    }

    public PpgRecord getRecord() {
        return record;
    }
}
