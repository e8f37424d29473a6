/*
 * Requests the health-strategy list; the manager uses the no-argument form, and the other form
 * adds pageNow and lastIndex parameters.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetHealthStrategyDetailsRequest extends BaseAppRequest {

    public GetHealthStrategyDetailsRequest() {
        setmMethod(0);
    }

    public GetHealthStrategyDetailsRequest(int pageNow,long lastIndex){
        setmMethod(0);
        addValue("pageNow" ,pageNow);
        addValue("lastIndex" ,lastIndex);
    }
}
