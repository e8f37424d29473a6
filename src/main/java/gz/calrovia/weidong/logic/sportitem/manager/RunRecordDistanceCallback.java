package gz.calrovia.weidong.logic.sportitem.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

/**
 * Result of correcting a record's distance on the server.
 */
public interface RunRecordDistanceCallback extends BaseLogicCallback {
    void onDistanceSaved();

    void onRequestError(int errorCode, String errorMessage);
}
