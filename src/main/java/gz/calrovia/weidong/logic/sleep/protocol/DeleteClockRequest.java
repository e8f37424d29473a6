/*
 * Builds the delete-alarm request, carrying the alarm uuid, user id and device id.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import android.text.TextUtils;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class DeleteClockRequest extends BaseAppRequest{
    public DeleteClockRequest(String uuId, String userId, String deviceId) {
        setmMethod(1);
        // If any of the three ids is empty, none of them is added and the request carries no
        // parameters.
        if (!TextUtils.isEmpty(uuId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceId)) {
            addValue("uuid", uuId);
            addValue("userId", userId);
            addValue("deviceId", deviceId);
        }
    }
}
