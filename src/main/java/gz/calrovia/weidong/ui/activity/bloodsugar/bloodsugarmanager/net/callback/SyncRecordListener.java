/*
 * Result callback for syncing records. onSuccess receives the record list; onError receives an int
 * code and a reason text.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import java.util.List;

/**
 * 同步监控者；
 */
public interface SyncRecordListener extends LogicCallback {

    public void onSuccess(List<BloodSugarRecord> dataList);

    public void onError(int exception, String reason);

}
