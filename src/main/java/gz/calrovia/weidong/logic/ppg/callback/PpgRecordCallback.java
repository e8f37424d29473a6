/*
 * A LogicCallback that is also handed one PpgRecord through save.
 */
package gz.calrovia.weidong.logic.ppg.callback;

import gz.calrovia.weidong.logic.ppg.database.entity.PpgRecord;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface PpgRecordCallback extends LogicCallback {
    void save(PpgRecord lastRecord);
}
