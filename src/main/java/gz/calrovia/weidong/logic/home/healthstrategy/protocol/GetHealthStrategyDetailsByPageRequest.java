/*
 * Paged health-strategy request; the two-argument form sends pageNow and lastIndex, while the
 * no-argument form sends no paging values.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetHealthStrategyDetailsByPageRequest extends BaseAppRequest {

    public GetHealthStrategyDetailsByPageRequest() {
        setmMethod(0);
    }

    public GetHealthStrategyDetailsByPageRequest(int pageNow, long lastIndex) {
        setmMethod(0);
        addValue("pageNow", pageNow);
        addValue("lastIndex", lastIndex);
    }
}
