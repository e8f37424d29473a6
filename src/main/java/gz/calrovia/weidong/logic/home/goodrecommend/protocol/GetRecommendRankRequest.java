/*
 * Builds the ranking query with fixed parameters: a constant group name, three entries, discounted
 * prices shown and tag info hidden.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetRecommendRankRequest extends BaseAppRequest {

    public GetRecommendRankRequest(){
        setmMethod(0);
        addStringValue("groupName", "热销榜");
        addIntValue("num", 3);
        addBoolValue("showDiscountedPrice", true);
        addBoolValue("showTagInfo", false);
    }
}
