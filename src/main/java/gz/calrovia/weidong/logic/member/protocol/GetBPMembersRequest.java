/*
 * Builds a request whose single parameter is the device id, sent under the key deviceId.
 */
package gz.calrovia.weidong.logic.member.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetBPMembersRequest extends BaseAppRequest {
    public GetBPMembersRequest(String deviceId) {
        addValue("deviceId", deviceId);
    }
}
