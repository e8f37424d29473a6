package gz.calrovia.weidong.logic.alipay.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/** Result of updating the Alipay/Alisp bound state on the server: the new state, or the failure. */
public interface AlipayAuthCallback extends LogicCallback {

    void onUpdateSuccess(boolean result);

    void onUpdateFailed(int failureCode, String msg);
}
