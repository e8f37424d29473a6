/*
 * Builds a request that carries a sport record's id under "id" and its new distance under
 * "distance", using method 1.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class ChangeRunRecordDistanceRequest extends BaseAppRequest {

    public ChangeRunRecordDistanceRequest(String sportId, float distance) {
        super();
        setmMethod(1);
        addValue("id", sportId);
        addValue("distance", distance);
    }
}
