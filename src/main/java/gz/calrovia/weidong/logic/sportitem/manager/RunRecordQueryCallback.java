/*
 * Receives the outcome of a sport record sync, either the records or a failure.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.List;

/**
 * Result of syncing sport records from the server.
 */
public interface RunRecordQueryCallback extends BaseLogicCallback {
    void onQuerySportItemRecordsHourlySuccess(List<SportItem> items);

    /**
     * Note the order: message first, then code.
     */
    void onQuerySportItemRecordsHourlyFailed(String msg, int errorCode);
}
