/*
 * Parses a sync response for valid sport records. The base class reads its own fields first, then
 * the "emList" array becomes ValidSportRecord objects, and each one has buildId called on it
 * before the getter hands the list out.
 */
package gz.calrovia.weidong.logic.validsport.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.base.protocol.BaseAppTsResponse;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportRecord;

import java.util.List;

import org.json.JSONObject;

public class SyncValidSportForServiceResponse extends BaseAppTsResponse {
    private List<ValidSportRecord> mValidSportRecords;
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // Runs first so that the base fields are filled in even if the list below is absent.
        super.parseJsonData(jsonObject);
        mValidSportRecords = JSON.parseArray(jsonObject.optString("emList"), ValidSportRecord.class);
        // parseArray can yield null when "emList" is missing; optString then returns an empty
        // string, so the loop is guarded and the getter may return null.
        if (mValidSportRecords != null) {
            for (ValidSportRecord record : mValidSportRecords) {
                record.buildId();
            }
        }
    }

    public List<ValidSportRecord> getValidSportRecords() {
        return mValidSportRecords;
    }
}
