/*
 * Builds a request with no parameters; it only calls setmMethod(1), and getUrl defers to the base
 * class.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class YouzanLoginRequest extends BaseAppRequest {

    public YouzanLoginRequest() {
        setmMethod(1);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
