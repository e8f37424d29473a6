/*
 * Parses the reply to a make-prescription call. Gson turns the prescriptionInfo object into a
 * PrescriptionUserInfo. Each phase in it is then stamped with the parent's id and given the
 * sport-time and strength values copied from its nested other-info. The result is held in a field
 * and read back through getPrescriptionUserInfo after parsing. It stays null when the object is
 * missing, empty or fails to parse.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionQuestionEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成处方
 */
public class MakePrescriptionResponse extends BaseBusinessLogicResponse {
    private List<PrescriptionQuestionEntity> mEntityList;
    /**
     * Stays null until parseJsonData finds a non-empty prescriptionInfo object.
     */
    private PrescriptionUserInfo             mPrescriptionUserInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        try {
            // getJSONObject throws JSONException when the key is absent or does not hold an
            // object, so that case ends in the catch block rather than at the null check below,
            // and the field stays null.
            JSONObject prescriptionInfo = jsonData.getJSONObject("prescriptionInfo");
            if (prescriptionInfo == null) {
                return;
            }
            // An empty object such as {} stops parsing here, so the field stays null instead of
            // holding an object with only default values.
            if (prescriptionInfo.length() < 1) {
                Log.i("ABEN", "MakePrescriptionResponse parseJsonData no data");
                return;
            }
            Gson gson = new Gson();
            mPrescriptionUserInfo = gson.fromJson(prescriptionInfo.toString(), PrescriptionUserInfo.class);

            if (mPrescriptionUserInfo != null) {
                List<PrescriptionUserPhase> phaseList = mPrescriptionUserInfo.getPhaseList();
                if (phaseList != null && !phaseList.isEmpty()) {
                    for (PrescriptionUserPhase prescriptionUserPhase : phaseList) {
                        // Links each phase to its parent by copying the prescription's id onto it.
                        prescriptionUserPhase.setPrescriptionUserId(mPrescriptionUserInfo.getId());
                        PrescriptionUserPhase.PhaseOtherInfo phaseOtherInfo = prescriptionUserPhase.getOtherInfo();
                        if (phaseOtherInfo != null) {
                            // Lifts the nested values up onto the phase itself; a phase without
                            // other-info keeps whatever Gson set for these fields.
                            prescriptionUserPhase.setMinSportTimeInfo(phaseOtherInfo.getMinSportTimeInfo());
                            prescriptionUserPhase.setMaxSportTimeInfo(phaseOtherInfo.getMaxSportTimeInfo());
                            prescriptionUserPhase.setStrengthInfo(phaseOtherInfo.getStrengthInfo());
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
            // The JSONException is only printed, not rethrown, so callers see a null result rather
            // than a ProtocolException.
            e.printStackTrace();
        }
        Log.i("ABEN", "GetPrescriptionUserInfoResponse parseJsonData mPrescriptionUserInfo = " + mPrescriptionUserInfo);
    }

    public PrescriptionUserInfo getPrescriptionUserInfo() {
        return mPrescriptionUserInfo;
    }
}
