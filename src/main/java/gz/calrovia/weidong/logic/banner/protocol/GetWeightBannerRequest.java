package gz.calrovia.weidong.logic.banner.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Request for the weighing banner; no parameters (GET).
 */
public class GetWeightBannerRequest extends BaseAppRequest {

    public GetWeightBannerRequest() {
        super();
        this.setmMethod(0);
    }
}
