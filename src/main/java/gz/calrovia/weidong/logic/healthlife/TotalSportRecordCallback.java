/*
 * Callback for the total sport record request: the parsed totals, or failure.
 */
package gz.calrovia.weidong.logic.healthlife;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface TotalSportRecordCallback extends LogicCallback {

    void onTotalSportRecord(TotalSportRecordDto totalSportRecord);

    void onFailed();
}
