package gz.calrovia.weidong.logic.alipay.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/** Sends the auth code the Alipay authorisation returned to the server ("authCode"). */
public class UploadAuthCodeRequest extends BaseAppRequest {

    public UploadAuthCodeRequest(String authCode) {
        setmMethod(1);
        addValue("authCode", authCode);
    }
}
