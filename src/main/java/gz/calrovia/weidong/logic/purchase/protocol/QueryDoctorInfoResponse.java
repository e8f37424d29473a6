/*
 * Turns the JSON body of a doctor-info query into one PurchaseRecord through Gson, exposed by the
 * public field and by getRecord.
 */
package gz.calrovia.weidong.logic.purchase.protocol;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;

import org.json.JSONObject;

public class QueryDoctorInfoResponse extends BaseBusinessLogicResponse {

    public PurchaseRecord mRecord;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        // The whole body object is serialized back to text and mapped field by field onto
        // PurchaseRecord; mRecord stays null until this runs.
        mRecord = new Gson().fromJson(json.toString(), PurchaseRecord.class);
    }

    public PurchaseRecord getRecord() {
        return mRecord;
    }
}
