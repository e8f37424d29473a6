/*
 * Reports an unbind request's result: success, or an error code and message.
 */
package gz.calrovia.weidong.logic.purchase.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface UnbindDoctorCallback extends LogicCallback {
   void onSuccess();
   void onError(int code, String message);
}
