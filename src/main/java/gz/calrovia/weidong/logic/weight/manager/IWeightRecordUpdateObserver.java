package gz.calrovia.weidong.logic.weight.manager;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.List;

/**
 * 功能：体重，体脂数据更新 观察者
 */
public interface IWeightRecordUpdateObserver {

    /**
     * 体脂，或体重实时发生变化时
     */
    void onWeightRecordChange(List<WeightRecord> recordList);

    /**
     * 冲突的数据
     */
    void onConflicRecordChange();
}
