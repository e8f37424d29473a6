package gz.calrovia.weidong.logic.aerobic.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Result of deleting an aerobic test record on the server.
 */
public interface AerobicStateListener extends LogicCallback {
    void onStateChanged();

    void onStateFailed(int code, String desc);
}
