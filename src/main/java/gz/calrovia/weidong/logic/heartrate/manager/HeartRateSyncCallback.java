/*
 * Reports a sync failure with code and message, or completion with a type and byWeek and byYear
 * values.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

/**
 * 同步数据
 *
 */
public interface HeartRateSyncCallback extends BaseCallback {

    void onSyncFail(int retCode, String msg);

    void onSyncComplete(int type, int byWeek, int byYear);
}
