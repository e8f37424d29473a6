/*
 * Listener for a start-sync request: success, or the response's error code and message.
 */
package gz.calrovia.weidong.logic.wechat.callback;

import com.calrovia.businesslogic.base.logicmanager.BusinessLogicCallback;

public interface StartSyncCallback extends BusinessLogicCallback {
    void onSuccess();
    void onFail(int errorCode, String errorMsg);
}
