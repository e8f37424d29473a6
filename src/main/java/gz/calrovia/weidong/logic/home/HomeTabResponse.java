/*
 * Parses the home tab reply by taking only the "items" field's text and turning it into a
 * HomeTabBean via BaseBean.parseData.
 */
package gz.calrovia.weidong.logic.home;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.home.bean.HomeTabBean;
import gz.calrovia.weidong.utils.http.BaseBean;

import org.json.JSONObject;

public class HomeTabResponse extends BaseBusinessLogicResponse {
    private HomeTabBean homeTabBean;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        if (data != null) {
            try {
                // getString throws when "items" is missing, and the catch below then leaves
                // homeTabBean null, as it also stays for null data.
                String json = data.getString("items");
                homeTabBean = BaseBean.parseData(json, HomeTabBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public HomeTabBean getResponseBean() {
        return homeTabBean;
    }
}
