/*
 * Callback contract for listing completed phases: the list arrives through onCompletedPhases,
 * onEmpty signals there is nothing to list, and onSuccess carries no data.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.prescription.database.module.CompletedPhaseInfo;

import java.util.List;

public interface CompletedPhaseListCallback extends BaseLogicCallback {
    void onSuccess();

    void onCompletedPhases(List<CompletedPhaseInfo> phaseList);

    /** No prescription to list. */
    void onEmpty();
}
