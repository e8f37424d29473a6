package gz.calrovia.weidong.logic.alipay.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/** Result of an Alipay/Alisp authorisation: the auth code reached the server, or why it did not. */
public interface AlipayActionCallback extends LogicCallback {

    void onAuthSuccess();

    void onAuthFailed(int failureCode, String msg);
}
