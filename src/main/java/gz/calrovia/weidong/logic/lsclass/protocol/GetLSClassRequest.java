package gz.calrovia.weidong.logic.lsclass.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取乐学首页的所有信息
 */
public class GetLSClassRequest extends BaseAppRequest {
    public GetLSClassRequest() {
        super();
        setmMethod(0);
    }
}
