package gz.calrovia.weidong.logic.lovelink.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 爱联标记已阅接口请求参数类
 */
public class MarkReadRequest extends BaseAppRequest {
    public MarkReadRequest() {
        super();
        setmMethod(0);
    }
}
