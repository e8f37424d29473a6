package gz.calrovia.weidong.logic.alipay.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/** Sets the user's Alipay authorisation on or off on the server ("enabled"). */
public class UpdateAlipayStatusRequest extends BaseAppRequest {

    private final boolean enabled;

    public UpdateAlipayStatusRequest(boolean enabled) {
        this.enabled = enabled;
        setmMethod(1);
        addValue("enabled", enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
