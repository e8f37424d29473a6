/*
 * Turns the data object's "advs" array into AppMineAdvBean objects with fastjson.
 */
package gz.calrovia.weidong.logic.ad.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.ad.bean.AppMineAdvBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The Mine tab's adverts, from the data's "advs" list (title, imageUrl, link). */
public class GetAppMineAdvResponse extends BaseBusinessLogicResponse {

    /**
     * Starts as an empty list, so advs is never null when the data or its "advs" array is missing.
     */
    public List<AppMineAdvBean> advs = new ArrayList<AppMineAdvBean>();

    @Override
    protected void parseJsonData(JSONObject jobData) throws ProtocolException {
        // A null data object, or one without an "advs" array, leaves array null and keeps the
        // empty list.
        JSONArray array = jobData == null ? null : jobData.optJSONArray("advs");
        if (array != null) {
            advs = JSON.parseArray(array.toString(), AppMineAdvBean.class);
        }
    }
}
