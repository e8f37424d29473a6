/*
 * Logic callback that receives the integer state returned for the open request.
 */
package gz.calrovia.weidong.logic.goals.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface OpenHealthTravelCallback extends LogicCallback {
    void onResult(int state);
}
