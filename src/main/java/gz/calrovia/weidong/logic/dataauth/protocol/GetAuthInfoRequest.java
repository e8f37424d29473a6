/*
 * Request for the current authorization states; it sets method code 0 and adds no parameters.
 */
package gz.calrovia.weidong.logic.dataauth.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取授权状态请求
 */

public class GetAuthInfoRequest extends BaseAppRequest {

    public GetAuthInfoRequest() {
        setmMethod(0);
    }
}
