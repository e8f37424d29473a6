/*
 * Callback for an authorization update, given the returned state or a failure.
 */
package gz.calrovia.weidong.logic.dataauth.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface AuthUpdateListener extends LogicCallback {
    void onUpdateSucceeded(boolean state);

    void onUpdateFailed();
}
