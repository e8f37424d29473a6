/*
 * Request that clears one red dot, sending its id under the key redDotId.
 */
package gz.calrovia.weidong.logic.reddot.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class ClearRedDotRequest extends BaseAppRequest {

    public ClearRedDotRequest(int redDotId) {
        addValue("redDotId", redDotId);
        this.setmMethod(0);
    }
}
