/*
 * Parses the list reply by turning the body's list value into text and converting it with fastjson
 * into HealthStrategyDetailsBean objects for HealthStrategyListCallback.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.home.healthstrategy.protocol.bean.HealthStrategyDetailsBean;

import java.util.List;

import org.json.JSONObject;

public class GetHealthStrategyDetailsResponse extends BaseBusinessLogicResponse {

    List<HealthStrategyDetailsBean> list;

    @Override
    protected void parseJsonData(JSONObject body) throws ProtocolException {

        // A missing list makes opt return null, so toString throws; the empty catch leaves list
        // null and logs nothing.
        try{
            list = JSON.parseArray(body.opt("list").toString(), HealthStrategyDetailsBean.class);
        }catch (Exception e){

        }
    }

    public List<HealthStrategyDetailsBean> getList(){
        return list;
    }
}
