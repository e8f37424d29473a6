/*
 * Parses the ranking reply by reading the body's list value as a string and converting it with
 * fastjson into RecommendRankBean objects, which GoodRecommendNetworkManager passes to
 * RecommendRankCallback.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.logger.Logger;

import java.util.List;

import org.json.JSONObject;

public class GetRecommendRankResponse extends BaseBusinessLogicResponse {

    List<RecommendRankBean> recommendRankBean;

    @Override
    protected void parseJsonData(JSONObject body) throws ProtocolException {
        // A parse exception is logged and swallowed, so the field keeps its earlier value, which
        // is null on a fresh response, and the getter returns that.
        try{
            recommendRankBean = JSON.parseArray(body.optString("list") ,RecommendRankBean.class);
        }catch (Exception e){
            Logger.error("解析好物推荐排行榜返回数据错误");
        }
    }

    public List<RecommendRankBean> getRecommendRankBean(){
        return recommendRankBean;
    }
}
