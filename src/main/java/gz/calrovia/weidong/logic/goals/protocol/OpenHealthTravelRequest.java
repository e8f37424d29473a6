/*
 * Request to open health travel; it sets method code 0 and adds no parameters.
 */
package gz.calrovia.weidong.logic.goals.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 开通健康旅行请求
 */
public class OpenHealthTravelRequest extends BaseAppRequest {

    public OpenHealthTravelRequest() {
        setmMethod(0);
    }
}
