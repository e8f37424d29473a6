package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;

import java.util.List;

/**
 * Answer of UserGrowthManager.getUserGrowthRecordByTsAndLimit: the stored growth records, or a call to
 * refresh from the server when none are stored.
 */
public interface GrowthRecordQueryCallback {

    void onGrowthRefresh();

    void onGrowthRecordsLoaded(List<UserGrowthRecord> records);
}
