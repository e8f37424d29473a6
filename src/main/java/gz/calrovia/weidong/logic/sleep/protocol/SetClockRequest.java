/*
 * Builds the request that uploads a user's whole alarm list under "clockList", serialising the
 * ClockInfo objects with Gson.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sleep.database.module.ClockInfo;

import java.util.List;

import org.json.JSONArray;

/**
 * 设置闹钟的请求协议类
 */

public class SetClockRequest extends BaseAppRequest {
    public SetClockRequest(List<ClockInfo> clockInfoList) {
        setmMethod(1);
        if (clockInfoList != null && !clockInfoList.isEmpty()) {
            try {
                Gson gson = new Gson();
                // Gson writes the list as a JSON string, which is reparsed into an org.json
                // JSONArray before it is added.
                String jsonString = gson.toJson(clockInfoList);
                addValue("clockList", new JSONArray(jsonString));
            } catch (Exception e) {
                // On any exception the stack trace is printed and "clockList" is not added.
                e.printStackTrace();
            }
        } else {
            // A null or empty list still sends "clockList", as an empty array.
            try {
                addValue("clockList", new JSONArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
