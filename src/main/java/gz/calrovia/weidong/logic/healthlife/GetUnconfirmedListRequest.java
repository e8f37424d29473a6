/*
 * Requests one page of unconfirmed sport records, sending pageIndex and pageSize as int parameters
 * with method code 0.
 */
package gz.calrovia.weidong.logic.healthlife;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 未确认运动统计数据查询请求
 */
public class GetUnconfirmedListRequest extends BaseAppRequest {

    private static final String PAGE_INDEX_PARAM_NAME = "pageIndex";
    private static final String PAGE_SIZE_PARAM_NAME = "pageSize";

    /**
     * The presenter starts pages at 1.
     */
    public GetUnconfirmedListRequest(int pageIndex, int pageSize) {
        setmMethod(0);
        addIntValue(PAGE_INDEX_PARAM_NAME, pageIndex);
        addIntValue(PAGE_SIZE_PARAM_NAME, pageSize);
    }
}
