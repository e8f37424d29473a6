package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * The app configuration (WeChat properties) of the account; answered by WechatPropertiesResponse.
 */
public class WechatPropertiesRequest extends BaseAppRequest {
    public WechatPropertiesRequest() {
        setmMethod(1);
    }
}
