/*
 * Turns the add-record reply body into a BpRecord through Gson, which maps JSON keys onto BpRecord
 * fields with the same names.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

import org.json.JSONObject;

public class AddBpRecordResponse extends BaseBusinessLogicResponse {


    public BpRecord mBpRecord;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A null body skips parsing, and any Gson exception is swallowed, so in either case
        // mBpRecord stays null.
        if (jsonObject != null && !jsonObject.toString().isEmpty()) {
            Gson gson = new Gson();
            try {
                mBpRecord = gson.fromJson(jsonObject.toString(), BpRecord.class);
            } catch (Exception e) {
                return;
            }
        }
    }
}
