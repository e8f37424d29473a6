/*
 * Serializable model of one doctor relation: the doctor's details, the relation status code and an
 * optional status message.
 */
package gz.calrovia.weidong.logic.purchase.manager;

import java.io.Serializable;

public class PurchaseRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 1 未绑定 ； 2 申请中 ； 3 拒绝申请 ； 4 绑定
     */
    public static final int STATUS_UNBIND = 1;
    public static final int STATUS_APPLY = 2;
    public static final int STATUS_REFUSE = 3;
    public static final int STATUS_BIND = 4;
    /**
     * The value 5 lies outside the four states described in the comment above.
     */
    public static final int STATUS_ERROR = 5;

    /**
     * The status is a boxed Integer that may be null, so comparing it with the int constants using
     * == can throw on unboxing.
     */
    private Integer relationStatus;
    private DoctorBean doctor;
    private String statusMessage;

    public Integer getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(Integer relationStatus) {
        this.relationStatus = relationStatus;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorBean doctor) {
        this.doctor = doctor;
    }

    /**
     * Returns false for any forcedCheck value; the record's fields are not examined.
     */
    public boolean checkDataValidity(boolean forcedCheck) {
        return false;
    }

}
