package gz.calrovia.weidong.logic.aerobic.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Progress of pulling aerobic test records from the server.
 */
public interface AerobicSyncListener extends LogicCallback {
    void onSyncStart();

    void onSyncDone();

    void onSyncFailed(int code, String desc);
}
