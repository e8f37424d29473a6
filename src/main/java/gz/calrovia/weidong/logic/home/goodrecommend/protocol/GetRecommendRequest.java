/*
 * Requests the recommended-item list; apart from setting method 0, it adds no parameters.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetRecommendRequest extends BaseAppRequest {

    public GetRecommendRequest(){
        setmMethod(0);
    }

}
