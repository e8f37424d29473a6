/*
 * Callback contract for delivering a loaded list of weekly prescription entries, added on top of
 * whatever DeviceCheckFragment declares.
 */
package gz.calrovia.weidong.logic.prescription.manager.listener;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;

import java.util.List;

public interface PrescriptionListListener extends DeviceCheckFragment
{
    void onPrescriptionListLoaded(List<PrescriptionListWeek> weekList);
}
