package gz.calrovia.weidong.logic.alipay.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/** Asks the server for the signed auth info string that starts the Alisp authorisation. */
public class GetAlispAuthInfoRequest extends BaseAppRequest {

    public GetAlispAuthInfoRequest() {
        setmMethod(1);
    }
}
