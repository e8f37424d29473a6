package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

/**
 * Progress comes as an index out of a total plus a percent; the phase totals arrive through
 * onSuccess(standardDays, heartRateDays, validTime).
 */
public interface PhaseProgressCallback extends BaseLogicCallback {

    void onSuccess();

    void onProgress(int index, int total, int percent);

    /** No prescription to calculate. */
    void onEmpty();

    /** Standard days, days with heart-rate records, and the accumulated valid time of the phase. */
    void onSuccess(int standardDays, int heartRateDays, int validTime);
}
