/*
 * Parameterless request that fetches the current red dot list.
 */
package gz.calrovia.weidong.logic.reddot.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetRedDotRequest extends BaseAppRequest {

    public GetRedDotRequest() {
        this.setmMethod(0);
    }
}
