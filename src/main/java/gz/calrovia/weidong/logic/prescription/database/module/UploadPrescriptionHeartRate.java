/*
 * Serializable wrapper carrying a list of PrescriptionHeartRate entries as detailHistoryList, its
 * only field, which stays null until set.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.io.Serializable;
import java.util.List;

public class UploadPrescriptionHeartRate implements Serializable {
    private List<PrescriptionHeartRate> detailHistoryList;

    public List<PrescriptionHeartRate> getDetailHistoryList() {
        return detailHistoryList;
    }

    public void setDetailHistoryList(List<PrescriptionHeartRate> detailHistoryList) {
        this.detailHistoryList = detailHistoryList;
    }
}
