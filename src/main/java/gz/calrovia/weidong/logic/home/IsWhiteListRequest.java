/*
 * Builds a request that carries no parameters, with method code 0.
 */
package gz.calrovia.weidong.logic.home;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class IsWhiteListRequest extends BaseAppRequest {

    public IsWhiteListRequest() {
        setmMethod(0);
    }

}
