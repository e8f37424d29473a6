/*
 * Builds a request whose only value is the sport record's id under "id", using method 1.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class DelRunRecordRequest extends BaseAppRequest {

    public DelRunRecordRequest(String sportId) {
        super();
        setmMethod(1);
        addValue("id", sportId);
    }
}
