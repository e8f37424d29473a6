/*
 * Parses the drainage config reply by reading its "list" field as a JSON array of
 * DrainageConfigInfo with fastjson, and keeps the result for getDrainageConfigInfo.
 */
package gz.calrovia.weidong.logic.home;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.home.bean.DrainageConfigInfo;

import java.util.List;

import org.json.JSONObject;

public class DrainageConfigResponse extends BaseBusinessLogicResponse {

    private List<DrainageConfigInfo> drainageConfigInfo;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {

        if (data == null) {
            return;
        }

        try {
            // Any parse exception is printed and swallowed, leaving the list null.
            drainageConfigInfo = JSON.parseArray(data.optString("list"), DrainageConfigInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<DrainageConfigInfo> getDrainageConfigInfo() {
        // Callers need only one null check, since a failed parse, null data and an empty array all
        // come back as null.
        if (drainageConfigInfo != null && drainageConfigInfo.size() > 0) {
            return drainageConfigInfo;
        }
        return null;
    }
}
