/*
 * Builds an app request whose only value is the given doctorId, under the key doctorId.
 */
package gz.calrovia.weidong.logic.purchase.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class BindDoctorRequest extends BaseAppRequest {

    public BindDoctorRequest(String doctorId) {
        addValue("doctorId", doctorId);
    }

}
