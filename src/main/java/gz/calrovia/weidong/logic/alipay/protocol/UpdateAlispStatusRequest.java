package gz.calrovia.weidong.logic.alipay.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/** Revokes the user's Alisp authorisation on the server. */
public class UpdateAlispStatusRequest extends BaseAppRequest {

    public UpdateAlispStatusRequest() {
        setmMethod(1);
        addValue("enabled", false);
    }
}
