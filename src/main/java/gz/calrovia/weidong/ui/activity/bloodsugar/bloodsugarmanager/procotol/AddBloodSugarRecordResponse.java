/*
 * Parses the add-record reply by mapping the whole data object onto a BloodSugarRecord with Gson,
 * and keeps it in the public mRecord field.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import org.json.JSONObject;

public class AddBloodSugarRecordResponse extends BaseBusinessLogicResponse {

    public BloodSugarRecord mRecord;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {

        // A null data object leaves mRecord null. An empty JSON object prints as {}, so it still
        // yields a record with default fields. Gson fills only the fields whose JSON keys match.
        if(null != data && !data.toString().isEmpty()) {

            Gson gson = new Gson();
            mRecord = gson.fromJson(data.toString(), BloodSugarRecord.class);
        }
    }
}
