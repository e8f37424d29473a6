/*
 * Callback for an operation that reports plain success or an error code and message.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ActionCallback extends LogicCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
