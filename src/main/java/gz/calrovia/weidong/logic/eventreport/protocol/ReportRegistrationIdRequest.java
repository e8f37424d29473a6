/*
 * Builds the request that reports the phone's push registration id, putting the user id, the app
 * type and the id into the request values under fixed keys.
 */
package gz.calrovia.weidong.logic.eventreport.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Tells the server the push registration id of the user's phone.
 */
public class ReportRegistrationIdRequest extends BaseAppRequest {

    /**
     * Kept as a field as well, so getRegistrationId can return it.
     */
    private final String registrationId;

    public ReportRegistrationIdRequest(long userId, int appType, String registrationId) {
        this.registrationId = registrationId;
        addValue("userId", userId);
        addValue("appType", appType);
        addValue("registrationId", registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
