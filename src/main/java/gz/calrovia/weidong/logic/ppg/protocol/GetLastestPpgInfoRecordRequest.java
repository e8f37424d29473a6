/*
 * Parameterless request for the latest PPG record; it only sets method code 0.
 */
package gz.calrovia.weidong.logic.ppg.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetLastestPpgInfoRecordRequest extends BaseAppRequest {

    public GetLastestPpgInfoRecordRequest() {
        setmMethod(0);
    }
}
