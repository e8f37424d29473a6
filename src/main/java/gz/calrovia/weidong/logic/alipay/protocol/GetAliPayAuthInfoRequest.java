package gz.calrovia.weidong.logic.alipay.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/** Asks the server for the signed auth info string that starts the Alipay authorisation. */
public class GetAliPayAuthInfoRequest extends BaseAppRequest {

    public GetAliPayAuthInfoRequest() {
        setmMethod(1);
    }
}
