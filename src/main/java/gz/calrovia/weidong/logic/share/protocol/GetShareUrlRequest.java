/*
 * Builds the parameters of a share-URL request. It sends fixed fields for share type, profile,
 * date, day and device name, a device list serialized to a JSON array, and one record object whose
 * key depends on the share type. Gson turns the model objects into JSON text, which is parsed
 * again into org.json values for the base request.
 */
package gz.calrovia.weidong.logic.share.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.share.database.module.DeviceInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShareUrlRequest extends BaseAppRequest
{
    private final static String PARAM_SHARETYPE        = "shareType";
    private final static String PARAM_AVATAR           = "avatar";
    private final static String PARAM_NICKNAME         = "nickname";
    private final static String PARAM_SHAREDATE        = "shareDate";
    private final static String PARAM_DAY              = "day";
    private final static String PARAM_DEVICENAME       = "deviceName";
    private final static String PARAM_DEVICERECORDLIST = "deviceRecordList";

    private final static String PARAM_PEDOMETERRECORD  = "pedometerRecord";
    private final static String PARAM_WEIGHTRECORD     = "weightRecord";
    private final static String PARAM_SLEEPRECORD      = "sleepRecord";
    private final static String PARAM_HEARTRATERECORD  = "heartRateRecord";
    private final static String PARAM_SPORTRECORD      = "sportRecord";

    public GetShareUrlRequest(int shareType, String avatar, String nickname, String shareDate, int day, String deviceName, List<DeviceInfo> data, Object item)
    {
        addIntValue(PARAM_SHARETYPE, shareType);
        addStringValue(PARAM_AVATAR, avatar);
        addStringValue(PARAM_NICKNAME, nickname);
        addStringValue(PARAM_SHAREDATE, shareDate);
        addIntValue(PARAM_DAY, day);
        addStringValue(PARAM_DEVICENAME, deviceName);
        // The device list is always sent; a null list ends up as an empty array via
        // listToJSONArray.
        addValue(PARAM_DEVICERECORDLIST, listToJSONArray(data));

        // Types 1 to 5 each pick a different record key for the same item; any other type sends no
        // record at all.
        switch (shareType)
        {
            case 1:
                addValue(PARAM_PEDOMETERRECORD, objectToJSONObject(item));
                break;
            case 2:
                addValue(PARAM_WEIGHTRECORD, objectToJSONObject(item));
                break;
            case 3:
                addValue(PARAM_SLEEPRECORD, objectToJSONObject(item));
                break;
            case 4:
                addValue(PARAM_HEARTRATERECORD, objectToJSONObject(item));
                break;
            case 5:
                addValue(PARAM_SPORTRECORD, objectToJSONObject(item));
                break;
        }
    }

    /**
     * Gson serializes a null list to the text null, which JSONArray rejects, so the catch falls
     * through to an empty array.
     */
    private JSONArray listToJSONArray(List<DeviceInfo> data)
    {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        try
        {
            return new JSONArray(json);
        }
        catch (JSONException e)
        {
        }

        return new JSONArray();
    }

    /**
     * Falls back to an empty object when item is null or serializes to something other than a JSON
     * object, such as a string or a number.
     */
    private JSONObject objectToJSONObject(Object item)
    {
        Gson gson = new Gson();
        String json = gson.toJson(item);
        try
        {
            return new JSONObject(json);
        }
        catch (JSONException e)
        {
        }
        return new JSONObject();
    }
}
