/*
 * Parses the recommended-item reply by turning the body's recommendItems array back into text and
 * converting it with fastjson into RecommendItemBean objects for GoodRecommendCallback.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.logger.Logger;

import java.util.List;

import org.json.JSONObject;

public class GetRecommendResponse extends BaseBusinessLogicResponse {

    List<RecommendItemBean> recommendItemBeanList;

    @Override
    protected void parseJsonData(JSONObject body) throws ProtocolException {

        try{
            // If recommendItems is absent, optJSONArray yields null and toString throws; the catch
            // logs the error and the list stays null.
            recommendItemBeanList = JSON.parseArray(body.optJSONArray("recommendItems").toString() ,RecommendItemBean.class);
        }catch (Exception e){
            Logger.error("解析好物推荐banner返回数据错误");
        }
    }

    public List<RecommendItemBean> getRecommendItemBeanList(){
        return recommendItemBeanList;
    }
}
