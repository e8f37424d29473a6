/*
 * Reads the "prescriptionHistory" array and maps each element with Gson into a
 * PrescriptionUserInfo, collecting the non-null results in array order.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPrescriptionHistoryResponse extends BaseBusinessLogicResponse
{
    /**
     * Null when the body or the array is missing; an empty list when the array is present but
     * empty.
     */
    private List<PrescriptionUserInfo> mPrescriptionUserInfoList;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException
    {
        Log.i("JDOE", "GetPrescriptionHistoryResponse parseJsonData jsonData = " + jsonData);
        if (jsonData == null)
        {
            return;
        }
        JSONArray array = jsonData.optJSONArray("prescriptionHistory");
        if (array == null)
        {
            return;
        }
        mPrescriptionUserInfoList = new ArrayList<>();
        int length = array.length();
        PrescriptionUserInfo info;
        JSONObject object;
        for (int i = 0; i < length; i++)
        {
            object = array.optJSONObject(i);
            Gson gson = new Gson();
            // Each element is mapped in full, so its JSON keys must match PrescriptionUserInfo's
            // properties.
            info = gson.fromJson(object.toString(), PrescriptionUserInfo.class);
            // Null mapping results are dropped, so the list can be shorter than the array.
            if (info != null)
            {
                mPrescriptionUserInfoList.add(info);
            }
        }
    }

    /**
     * Callers must handle null as well as an empty list.
     */
    public List<PrescriptionUserInfo> getPrescriptionUserInfoList()
    {
        return mPrescriptionUserInfoList;
    }
}
