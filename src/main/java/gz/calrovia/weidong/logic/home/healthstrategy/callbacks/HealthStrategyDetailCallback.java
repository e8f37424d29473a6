/*
 * Receives the outcome of the paged health-strategy request: either the parsed list bean, which is
 * null when the body could not be parsed, or a bare failure.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.callbacks;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.home.healthstrategy.protocol.bean.HealthStrategyDetailsListBean;

public interface HealthStrategyDetailCallback extends LogicCallback{

    void onDetailLoaded(HealthStrategyDetailsListBean detailsListBean);
    void onDetailFailed();
}
