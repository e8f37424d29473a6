/*
 * Parses the whole paged reply body with fastjson into one HealthStrategyDetailsListBean, which
 * HealthStrategyNetWorkManager passes to HealthStrategyDetailCallback.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.home.healthstrategy.protocol.bean.HealthStrategyDetailsListBean;

import org.json.JSONObject;

public class GetHealthStrategyDetailsByPageResponse extends BaseBusinessLogicResponse {

    HealthStrategyDetailsListBean bean;

    @Override
    protected void parseJsonData(JSONObject body) throws ProtocolException {

        // Parse errors are swallowed without logging, so bean stays null and the getter returns
        // null instead of a parsed object.
        try{
            bean = JSON.parseObject(body.toString(), HealthStrategyDetailsListBean.class);
        }catch (Exception e){

        }

    }

    public HealthStrategyDetailsListBean getResponseBean(){
        return bean;
    }
}
