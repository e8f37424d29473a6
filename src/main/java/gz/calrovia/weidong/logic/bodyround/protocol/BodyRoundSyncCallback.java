package gz.calrovia.weidong.logic.bodyround.protocol;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;

import java.util.List;

/**
 * The girth history screen's side of a daily-average sync (BodyRoundManager hands on the outcome
 * of its SyncDailyBodyRoundCallback).
 */
public interface BodyRoundSyncCallback {
    void onSyncDailySuccess(List<BodyRoundAverageDaily> dailyList);

    void onSyncDailyFailed(int errCode, String errMsg);
}
