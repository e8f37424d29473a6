/*
 * Turns a banner response into a list of GroupBanner objects. parseJsonData reads the "list" array
 * and converts each element with Gson. It then keeps every converted banner, or, when
 * ConfigDefaults.forceOverride is set, only those passing checkDataValidity(true). If "list" is
 * absent, the public groupBanners field stays an empty list.
 */
package com.calrovia.component.groupmanager.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupBannerResponse extends BaseBusinessLogicResponse {
    public List<GroupBanner> groupBanners = new ArrayList<GroupBanner>();

    @SuppressWarnings("unchecked")
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        Log.i("GroupLog", "GetGroupBannerResponse parseJsonData jsonData = " + jsonData);

        // optJSONArray yields null when the key is missing or is not an array, and then nothing is
        // parsed.
        JSONArray jsonArray = jsonData.optJSONArray("list");
        if (jsonArray != null) {
            Gson gson = new Gson();
            List<GroupBanner> list = new ArrayList<GroupBanner>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException on a non-object element, which ends the
                    // whole loop; banners converted before it are still kept.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // A Gson failure on one element is caught here, so the loop moves on to the
                    // next element.
                    try {
                        GroupBanner newGroupBanner = gson.fromJson(obj.toString(), GroupBanner.class);
                        if (newGroupBanner != null) {
                            list.add(newGroupBanner);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ConfigDefaults.forceOverride) {
                for (GroupBanner groupBanner : list) {
                    if (groupBanner.checkDataValidity(true)) {
                        groupBanners.add(groupBanner);
                    }
                }
                // A size mismatch means at least one banner failed validation; for example, 5
                // parsed and 4 kept logs the data warning once.
                if (groupBanners.size() != list.size()) {
                    Log.i("DataCheck", "===GetGroupBannerResponse  parseJsonData   groupBanners 数据异常===");
                }
            } else {
                // Without the check, the parsed list replaces the field wholesale.
                groupBanners = list;
            }

        }
    }

}
