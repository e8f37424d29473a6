/*
 * Maps the whole reply body with Gson into a PrescriptionUserInfo, then stamps every phase with
 * the prescription's id and copies the sport-time and strength values from its nested other-info
 * onto the phase. The body itself is the prescription, unlike the phase-change reply, which wraps
 * it in "prescriptionInfo".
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

import org.json.JSONObject;

public class GetPrescriptionUserInfoResponse extends BaseBusinessLogicResponse
{
    /**
     * Null when the body is null or has no keys.
     */
    private PrescriptionUserInfo mPrescriptionUserInfo;
    private List<PrescriptionQuestionEntity> mEntityList;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException
    {
        Log.i("JDOE", "GetPrescriptionUserInfoResponse parseJsonData jsonData = " + jsonData);
        if (jsonData == null)
        {
            return;
        }
        Log.i("JDOE", "GetPrescriptionUserInfoResponse parseJsonData jsonData.length() = " + jsonData.length());
        int length = jsonData.length();
        // An empty object means there is no prescription, for example when none exists yet.
        if (length < 1)
        {
            Log.i("JDOE", "GetPrescriptionUserInfoResponse parseJsonData no data");
            return;
        }
        Gson gson = new Gson();
        mPrescriptionUserInfo = gson.fromJson(jsonData.toString(), PrescriptionUserInfo.class);
        if (mPrescriptionUserInfo != null)
        {
            List<PrescriptionUserPhase> prescriptionUserPhases = mPrescriptionUserInfo.getPhaseList();
            if (prescriptionUserPhases != null && !prescriptionUserPhases.isEmpty())
            {
                for (PrescriptionUserPhase phase : prescriptionUserPhases)
                {
                    // Links each phase row to its parent prescription, overwriting any id Gson
                    // read.
                    phase.setPrescriptionUserId(mPrescriptionUserInfo.getId());
                    PrescriptionUserPhase.PhaseOtherInfo info = phase.getOtherInfo();
                    // Phases without other-info keep their Gson-mapped values.
                    if (info != null)
                    {
                        phase.setMinSportTimeInfo(info.getMinSportTimeInfo());
                        phase.setMaxSportTimeInfo(info.getMaxSportTimeInfo());
                        phase.setStrengthInfo(info.getStrengthInfo());
                    }
                }
            }
        }
        Log.i("JDOE", "GetPrescriptionUserInfoResponse parseJsonData mPrescriptionUserInfo = " + mPrescriptionUserInfo);
    }

    /**
     * May return null; see the checks above.
     */
    public PrescriptionUserInfo getPrescriptionUserInfo()
    {
        return mPrescriptionUserInfo;
    }
}
