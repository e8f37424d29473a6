/*
 * Request for the user's total sport record; method code 0, no parameters.
 */
package gz.calrovia.weidong.logic.healthlife;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetTotalSportRecordRequest extends BaseAppRequest {

    public GetTotalSportRecordRequest() {
        setmMethod(0);
    }
}
