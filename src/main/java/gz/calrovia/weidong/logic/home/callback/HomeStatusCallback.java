/*
 * Listener told, through one boolean, whether the home status is now active.
 */
package gz.calrovia.weidong.logic.home.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface HomeStatusCallback extends LogicCallback {

    void onStatusChanged(boolean isHome);

}
