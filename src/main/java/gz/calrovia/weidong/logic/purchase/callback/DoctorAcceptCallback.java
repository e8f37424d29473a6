/*
 * Reports a doctorAccept request's result: success, or an error code and message.
 */
package gz.calrovia.weidong.logic.purchase.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface DoctorAcceptCallback extends LogicCallback {
    void onSuccess();

    void onError(int code, String message);
}
