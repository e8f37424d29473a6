/*
 * Callbacks for record changes: one record changed, identified by id, or the whole set reset.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

/**
 * 血糖测量记录变动监控
 */
public interface RecordChangeObserver {


    /**
     * 数据改变接口
     */
    public void onRecordChanged(String changeRecordId, BloodSugarRecord value);

    void onRecordsReset();

}
