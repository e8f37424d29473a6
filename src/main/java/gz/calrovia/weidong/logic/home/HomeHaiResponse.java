/*
 * Turns the whole response JSON into a HomeHaiBean via BaseBean.parseData and exposes it through
 * getResponseBean.
 */
package gz.calrovia.weidong.logic.home;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.home.bean.HomeHaiBean;
import gz.calrovia.weidong.utils.http.BaseBean;

import org.json.JSONObject;

public class HomeHaiResponse extends BaseBusinessLogicResponse {
    HomeHaiBean bean;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // There is no null check, so null data throws inside this try and is caught, and
        // getResponseBean then returns null.
        try {
            bean = BaseBean.parseData(data.toString(), HomeHaiBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HomeHaiBean getResponseBean() {
        return bean;
    }
}
