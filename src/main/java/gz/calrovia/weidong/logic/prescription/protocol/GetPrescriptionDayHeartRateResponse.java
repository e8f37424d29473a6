/*
 * Parses the "detailDayHistoryList" array into PrescriptionHeartRate objects. Each has its scalar
 * fields copied, a heart-track flag derived from the interval, and its own "availableList" turned
 * into AvailableData entries. Results pile up in a list that is created empty, and any exception
 * stops parsing while keeping the entries already added.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPrescriptionDayHeartRateResponse extends BaseBusinessLogicResponse
{
    /**
     * Created up front, so the getter never returns null; a failed or empty parse leaves it empty.
     */
    private List<PrescriptionHeartRate> heartRateList = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException
    {
        if (jsonData == null)
        {
            return;
        }
        try
        {
            // A null result ends parsing and leaves the list empty.
            JSONArray array = JsonUtil.getJsonArray(jsonData, "detailDayHistoryList");
            if (array == null)
            {
                return;
            }
            int length = array.length();
            for (int i = 0; i < length; i++)
            {
                // Entries that are not JSON objects are skipped, so no error is raised for them.
                JSONObject object = array.optJSONObject(i);
                if (object == null)
                {
                    continue;
                }
                PrescriptionHeartRate prescriptionHeartRate = new PrescriptionHeartRate();
                // Each field is read by fetching the same element again; a missing number becomes
                // 0 and a missing string becomes "".
                prescriptionHeartRate.setPrescriptionId(array.getJSONObject(i).optLong("prescriptionId",0));
                prescriptionHeartRate.setAppId(array.getJSONObject(i).optString("appId"));
                prescriptionHeartRate.setDayId(array.getJSONObject(i).optString("dayId"));
                prescriptionHeartRate.setUserId(array.getJSONObject(i).optLong("userId",0));
                prescriptionHeartRate.setStandartResult(array.getJSONObject(i).optInt("standartResult",0));
                prescriptionHeartRate.setStrength(array.getJSONObject(i).optInt("strength",0));
                prescriptionHeartRate.setCreated(array.getJSONObject(i).optLong("created",0));
                prescriptionHeartRate.setInterval(array.getJSONObject(i).optInt("interval",0));
                // The heart-rate data is kept as a raw string, not parsed here.
                prescriptionHeartRate.setHeartrate(array.getJSONObject(i).optString("heartrate"));
                prescriptionHeartRate.setMaxStrengthValue(array.getJSONObject(i).optInt("maxStrengthValue",0));
                prescriptionHeartRate.setMinStrengthValue(array.getJSONObject(i).optInt("minStrengthValue",0));
                prescriptionHeartRate.setEndDate(array.getJSONObject(i).optLong("endDate",0));
                prescriptionHeartRate.setStartDate(array.getJSONObject(i).optLong("startDate",0));
                prescriptionHeartRate.setLength(array.getJSONObject(i).optInt("length",0));

                // Only an interval of exactly 60 marks the record as track-heart: 60 gives true,
                // while 30 or a missing interval (read as 0) gives false.
                if (prescriptionHeartRate.getInterval() == 60)
                {
                    prescriptionHeartRate.setIsTrackHeart(true);
                }
                else
                {
                    prescriptionHeartRate.setIsTrackHeart(false);
                }

                // The sub-list is read from the element object checked above.
                JSONArray availableArray = JsonUtil.getJsonArray(object, "availableList");
                List<AvailableData> availableList = new ArrayList<>();

                // A missing "availableList" is treated as an empty array, so every record gets a
                // non-null, possibly empty list.
                if (availableArray == null)
                {
                    availableArray = new JSONArray();
                }
                int availableLength = availableArray.length();
                for (int j = 0; j < availableLength; j++)
                {
                    AvailableData availableData = new AvailableData();
                    // Each available entry takes the parent record's app id, since the entry
                    // itself is not read for one.
                    availableData.setAppId(prescriptionHeartRate.getAppId());
                    // Missing values default to 0, so an empty object yields a zero-length span at
                    // offset 0.
                    availableData.setAvailableTime(availableArray.getJSONObject(j).optInt("availableTime",0));
                    availableData.setStartOffsetTime(availableArray.getJSONObject(j).optLong("startOffsetTime",0));
                    availableData.setEndOffsetTime(availableArray.getJSONObject(j).optLong("endOffsetTime",0));
                    availableList.add(availableData);
                }
                prescriptionHeartRate.setAvailableList(availableList);
                // A record is added only after its whole sub-list parsed; if something throws
                // partway, that record is lost but earlier ones remain.
                heartRateList.add(prescriptionHeartRate);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public List<PrescriptionHeartRate> getPrescriptionDayHeartRate()
    {
        return heartRateList;
    }
}
