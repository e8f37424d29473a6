/*
 * Builds an app request carrying a doctorId and an agree flag taken from the accept choice.
 */
package gz.calrovia.weidong.logic.purchase.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class DoctorAcceptRequest extends BaseAppRequest {

    public DoctorAcceptRequest(String doctorId, boolean isAccept) {
        addValue("doctorId", doctorId);
        // Accepting encodes as 1 and declining as 2, so 0 is never sent.
        addValue("agree", isAccept ? 1 : 2);
    }

}
