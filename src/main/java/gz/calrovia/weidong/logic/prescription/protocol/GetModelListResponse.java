/*
 * Reads the "modeList" array into PrescriptionModelListEntity objects by pulling each field out by
 * name. Missing fields fall back to optX defaults, so a sparse entry still yields an entity.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetModelListResponse extends BaseBusinessLogicResponse
{
    /**
     * Null when the body is null or "modeList" is missing or empty; otherwise a list in server
     * order.
     */
    public List<PrescriptionModelListEntity> mList;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException
    {
        if (jsonData == null)
        {
            return;
        }
        try
        {
            // optJSONArray returns null instead of throwing when the key is absent or is not an
            // array.
            JSONArray modeList = jsonData.optJSONArray("modeList");
            if (modeList == null)
            {
                return;
            }
            int length = modeList.length();
            if (length == 0)
            {
                return;
            }
            mList = new ArrayList<>();
            for (int i = 0; i < length; i++)
            {
                // An element that is not an object throws here, which ends the loop; entries
                // parsed before it stay in mList.
                JSONObject object = modeList.getJSONObject(i);
                // The opt getters give "" for missing strings and 0 for missing numbers, so, for
                // example, an entry with only a name gets id 0 and phase 0.
                String name = object.optString("name");
                // optLong returns a primitive, so the boxed id is never null here.
                Long id = object.optLong("id");
                int phase = object.optInt("phase");
                String url = object.optString("url");
                String urlMiddle = object.optString("urlMiddle");
                String descriptionUrl = object.optString("descriptionUrl");
                String urlSmall = object.optString("urlSmall");
                String simpleDescription = object.optString("simpleDescription");
                PrescriptionModelListEntity entity = new PrescriptionModelListEntity(id, name, phase, url, urlMiddle, urlSmall, simpleDescription, descriptionUrl);
                mList.add(entity);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
