/*
 * Reads the list array from the sync response and maps it with Gson into PurchaseRecord objects,
 * which getRecordList or the public field then expose.
 */
package gz.calrovia.weidong.logic.purchase.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncPurchaseResponse extends BaseBusinessLogicResponse {

    public List<PurchaseRecord> mRecordList;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        JSONArray jsonArray = JsonUtil.getJsonArray(json, "list");
        // With no list array the method returns early and mRecordList stays null, so callers must
        // handle null rather than an empty list.
        if (jsonArray == null || jsonArray.toString().isEmpty()) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PurchaseRecord items rather than plain maps.
        mRecordList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PurchaseRecord>>() {
        }.getType());
    }

    public List<PurchaseRecord> getRecordList() {
        return mRecordList;
    }
}
