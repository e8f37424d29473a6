/*
 * Callback that RedDotManager invokes once a fetched, non-empty red dot list has been cached.
 */
package gz.calrovia.weidong.logic.reddot.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface RedDotCallback extends LogicCallback {
    void onRedDotUpdated();
}
