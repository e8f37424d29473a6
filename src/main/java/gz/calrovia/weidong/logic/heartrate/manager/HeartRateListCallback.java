/*
 * Reports outcomes of list operations on heart rate analyses: a load failure code, or the lists
 * that were loaded, saved or deleted.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.List;

public interface HeartRateListCallback extends BaseCallback {
    void onLoadFail(int retCode);

    void onLoadSuccess(List<HeartRateAnalysis> dataList);

    void onSaveSuccess(List<HeartRateAnalysis> list);

    void onDeleteSuccess(List<HeartRateAnalysis> deleteList);
}
