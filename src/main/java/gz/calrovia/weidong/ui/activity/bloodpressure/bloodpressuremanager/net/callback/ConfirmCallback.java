/*
 * Callback that signals completion, or failure with a code and message.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ConfirmCallback extends LogicCallback {
    void onComplete();

    void onFailure(int code, String msg);
}
