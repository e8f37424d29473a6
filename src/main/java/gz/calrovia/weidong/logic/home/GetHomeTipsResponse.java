/*
 * Parses the home tips reply by reading its "list" field as a JSON array of HomeTipsInfo with
 * fastjson, and keeps it for getHomeTipsInfo.
 */
package gz.calrovia.weidong.logic.home;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.home.bean.HomeTipsInfo;

import java.util.List;

import org.json.JSONObject;

public class GetHomeTipsResponse extends BaseBusinessLogicResponse {

    private List<HomeTipsInfo> homeTipsInfos;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {

        if (data == null) {
            return;
        }

        try {
            // Exceptions are printed and swallowed, so a failed parse leaves the list null.
            homeTipsInfos = JSON.parseArray(data.optString("list"), HomeTipsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<HomeTipsInfo> getHomeTipsInfo() {
        // Returns null, never an empty list, so one null check covers failure, null data and an
        // empty array.
        if (homeTipsInfos != null && homeTipsInfos.size() > 0) {
            return homeTipsInfos;
        }
        return null;
    }
}
