/*
 * Request whose constructor sets its method code to 0 through setmMethod.
 */
package gz.calrovia.weidong.logic.old2new.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetResourceRequest extends BaseAppRequest {

    public GetResourceRequest() {
        setmMethod(0);
    }
}
