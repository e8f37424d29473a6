/*
 * Parses the reply to a perform-prescription call into a PrescriptionUserInfo with Gson and links
 * each of its phases to the parent by id. Unlike the make-prescription parser, it accepts an empty
 * object and does not copy the nested sport-time or strength values. The result is read through
 * getPrescriptionUserInfo.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;

import java.util.List;

import org.json.JSONObject;

/**
 * 执行处方
 */
public class PerformPrescriptionResponse extends BaseBusinessLogicResponse {
    private PrescriptionUserInfo mPrescriptionUserInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        // optJSONObject returns null for a missing or non-object value instead of throwing, so no
        // JSONException handling is needed here.
        JSONObject prescriptionInfo = jsonData.optJSONObject("prescriptionInfo");
        if (prescriptionInfo == null) return;
        Gson gson = new Gson();
        mPrescriptionUserInfo = gson.fromJson(prescriptionInfo.toString(), PrescriptionUserInfo.class);

        if (mPrescriptionUserInfo != null) {
            List<PrescriptionUserPhase> phaseList = mPrescriptionUserInfo.getPhaseList();
            if (phaseList != null && !phaseList.isEmpty()) {
                for (PrescriptionUserPhase prescriptionUserPhase : phaseList) {
                    prescriptionUserPhase.setPrescriptionUserId(mPrescriptionUserInfo.getId());
                }
            }
        }
        Log.i("ABEN", "PerformPrescriptionResponse parseJsonData mPrescriptionUserInfo = " + mPrescriptionUserInfo);
    }

    public PrescriptionUserInfo getPrescriptionUserInfo() {
        return mPrescriptionUserInfo;
    }
}
