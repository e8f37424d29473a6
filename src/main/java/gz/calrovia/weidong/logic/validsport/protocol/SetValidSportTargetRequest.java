/*
 * Builds the request that sets a user's valid sport target, adding userId and target as named
 * values.
 */
package gz.calrovia.weidong.logic.validsport.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SetValidSportTargetRequest extends BaseAppRequest {

    public SetValidSportTargetRequest(long userId, int target) {
        addValue("userId", userId);
        addValue("target", target);

    }
}
