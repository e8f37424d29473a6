/*
 * Builds a request with no values, setting only method code 1 through setmMethod.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetPermissionDeviceRequest extends BaseAppRequest {
    public GetPermissionDeviceRequest() {
        super();
        setmMethod(1);
    }
}
