/*
 * Reply for a delete. parseJsonData reads nothing, so parsing never fills mRecord.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import org.json.JSONObject;

public class DeleteBloodSugarRecordResponse extends BaseBusinessLogicResponse {

    public BloodSugarRecord mRecord;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
    }
}
