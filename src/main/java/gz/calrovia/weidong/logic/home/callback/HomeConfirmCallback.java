/*
 * Listener with one method that reports a confirmation result as a boolean.
 */
package gz.calrovia.weidong.logic.home.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface HomeConfirmCallback extends LogicCallback {


    void onConfirmResult(boolean isSuccess);

}
