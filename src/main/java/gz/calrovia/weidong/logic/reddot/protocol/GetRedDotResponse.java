/*
 * Response to a fetch request. It parses the JSON array under the list key into RedDotBean objects
 * and holds them for RedDotManager to read.
 */
package gz.calrovia.weidong.logic.reddot.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.reddot.reddotinfo.RedDotBean;

import java.util.List;

import org.json.JSONObject;

public class GetRedDotResponse extends BaseBusinessLogicResponse {

    /**
     * Stays null if parsing fails, so callers check for null before calling size.
     */
    private List<RedDotBean> redDotBean;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

        Log.d("RedDot",json.toString());
        try {
            if (!TextUtils.isEmpty(json.toString())) {
                // Any parse error is caught below and leaves the field unset, so a malformed list
                // never surfaces as a ProtocolException from this method.
                redDotBean = JSON.parseArray(json.optString("list"), RedDotBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<RedDotBean> getRedDotBean() {
        return redDotBean;
    }
}
