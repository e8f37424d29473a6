/*
 * Marker type for prescription logic that declares nothing beyond BaseLogicCallback.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

public interface PrescriptionLogicCallback extends BaseLogicCallback {
}
