/*
 * Parses a sync response for valid sport targets. The base class reads its fields first, then the
 * "emtList" array is mapped to ValidSportTarget objects.
 */
package gz.calrovia.weidong.logic.validsport.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.base.protocol.BaseAppTsResponse;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportTarget;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能：同步有效运动目标响应
 */

public class SyncValidSportTargetResponse extends BaseAppTsResponse {
    private List<ValidSportTarget> mValidSportTargets;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        super.parseJsonData(jsonObject);
        // A missing key gives an empty string here, so getValidSportTargets may return null rather
        // than an empty list.
        String jsonArray = jsonObject.optString("emtList");
        mValidSportTargets = JSON.parseArray(jsonArray, ValidSportTarget.class);
    }

    public List<ValidSportTarget> getValidSportTargets() {
        return mValidSportTargets;
    }
}
