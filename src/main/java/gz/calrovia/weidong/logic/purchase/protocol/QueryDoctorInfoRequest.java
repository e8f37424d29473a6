/*
 * Builds an app request whose only value is the given string, under the key qrcodeUrl.
 */
package gz.calrovia.weidong.logic.purchase.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class QueryDoctorInfoRequest extends BaseAppRequest {

    public QueryDoctorInfoRequest(String qrcodeUrl) {
        addValue("qrcodeUrl", qrcodeUrl);
    }
}
