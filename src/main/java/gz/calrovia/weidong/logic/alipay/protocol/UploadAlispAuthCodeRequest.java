package gz.calrovia.weidong.logic.alipay.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/** Sends the auth code the Alisp authorisation returned to the server ("authCode"). */
public class UploadAlispAuthCodeRequest extends BaseAppRequest {

    public UploadAlispAuthCodeRequest(String authCode) {
        setmMethod(1);
        addValue("authCode", authCode);
    }
}
