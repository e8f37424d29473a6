/*
 * Parses a sync reply into three values: the ts value, the firstTs value and the record list under
 * the bloodsugars key. Each is exposed by a getter, and only parseJsonData assigns them, so the
 * getters return defaults until a reply is parsed.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncBloodSugarRecordResponse extends BaseBusinessLogicResponse {

    private long ts;
    /**
     * Stays -1 until parsing stores whatever JsonUtil.getLong returns for firstTs.
     */
    private long firstTs = -1;
    private List<BloodSugarRecord> mBsRecords;

    public long getTs() {
        return ts;
    }

    public long getFirstTs() {
        return firstTs;
    }

    public List<BloodSugarRecord> getmBsRecords() {
        return mBsRecords;
    }

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {

        new ArrayList<BloodSugarRecord>();

        ts = JsonUtil.getLong(data, "ts");
        firstTs = JsonUtil.getLong(data, "firstTs");
        JSONArray bsRecords = JsonUtil.getJsonArray(data, "bloodsugars");

        // A null array leaves mBsRecords null, so callers must handle null as well as an empty
        // list. An empty array prints as [], which still passes this check and gives an empty
        // list.
        if(null != bsRecords && !bsRecords.toString().isEmpty()) {
            Gson gson = new Gson();
            mBsRecords = gson.fromJson(bsRecords.toString(), new TypeToken<List<BloodSugarRecord>>(){}.getType());
        }
    }
}
