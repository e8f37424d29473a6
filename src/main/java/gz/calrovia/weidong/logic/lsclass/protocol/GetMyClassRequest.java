package gz.calrovia.weidong.logic.lsclass.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取我的课程列表
 */
public class GetMyClassRequest extends BaseAppRequest {
    public GetMyClassRequest(int pageNum, int pageSize, int type) {
        super();
        setmMethod(1);
        addValue("pageNum", pageNum);
        addValue("pageSize", pageSize);
        addValue("type", type);
    }
}
