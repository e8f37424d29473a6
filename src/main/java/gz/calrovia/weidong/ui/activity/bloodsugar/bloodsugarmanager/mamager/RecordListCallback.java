/*
 * A single callback that hands a loaded list of blood sugar records to the caller.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import java.util.List;

/**
 * 血糖列表回调
 */
public interface RecordListCallback {
    void onRecordsLoaded(List<BloodSugarRecord> records);
}
