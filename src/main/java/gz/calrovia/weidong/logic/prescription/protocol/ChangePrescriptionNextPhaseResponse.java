/*
 * Parses the reply to a phase change by reading the "prescriptionInfo" object with Gson into a
 * PrescriptionUserInfo. It then goes through that object's phases, stamping each one with the
 * prescription's id and copying the values from its nested other-info onto the phase itself. The
 * result is read through getPrescriptionUserInfo, which returns null when the body is missing, the
 * object is absent or empty, or parsing fails.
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

public class ChangePrescriptionNextPhaseResponse extends BaseBusinessLogicResponse
{
    /**
     * Stays null until a non-empty "prescriptionInfo" object has been mapped.
     */
    private PrescriptionUserInfo mPrescriptionUserInfo;
    private List<PrescriptionQuestionEntity> mEntityList;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException
    {
        if (jsonData == null)
        {
            return;
        }
        try
        {
            // getJSONObject throws JSONException when the key is missing or is not an object; the
            // catch below absorbs that and leaves the field null.
            JSONObject object = jsonData.getJSONObject("prescriptionInfo");
            if (object == null)
            {
                return;
            }
            // An object with zero keys counts as no data, so nothing is mapped.
            int length = object.length();
            if (length < 1)
            {
                Log.i("JDOE", "MakePrescriptionResponse parseJsonData no data");
                return;
            }
            Gson gson = new Gson();
            mPrescriptionUserInfo = gson.fromJson(object.toString(), PrescriptionUserInfo.class);
            if (mPrescriptionUserInfo != null)
            {
                List<PrescriptionUserPhase> prescriptionUserPhases = mPrescriptionUserInfo.getPhaseList();
                if (prescriptionUserPhases != null && !prescriptionUserPhases.isEmpty())
                {
                    // Each phase gets the owning prescription's id, which links the phase rows
                    // back to their parent, whatever id Gson read for them.
                    for (PrescriptionUserPhase phase : prescriptionUserPhases)
                    {
                        phase.setPrescriptionUserId(mPrescriptionUserInfo.getId());
                        PrescriptionUserPhase.PhaseOtherInfo info = phase.getOtherInfo();
                        // Phases without other-info keep whatever Gson mapped for the sport-time
                        // and strength fields; otherwise those three values are copied up from the
                        // nested object.
                        if (info != null)
                        {
                            phase.setMinSportTimeInfo(info.getMinSportTimeInfo());
                            phase.setMaxSportTimeInfo(info.getMaxSportTimeInfo());
                            phase.setStrengthInfo(info.getStrengthInfo());
                        }
                    }
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // These logs run on every non-null body, including after a caught exception, and so may
        // print null.
        Log.i("JDOE", "GetPrescriptionUserInfoResponse parseJsonData mPrescriptionUserInfo = " + mPrescriptionUserInfo);
        Log.i("mkt", "GetPrescriptionUserInfoResponse parseJsonData mPrescriptionUserInfo = " + mPrescriptionUserInfo);
    }

    /**
     * May return null; see the early returns above.
     */
    public PrescriptionUserInfo getPrescriptionUserInfo()
    {
        return mPrescriptionUserInfo;
    }
}
