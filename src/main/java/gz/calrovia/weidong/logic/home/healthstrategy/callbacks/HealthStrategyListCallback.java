/*
 * Receives the outcome of the health-strategy list request from HealthStrategyNetWorkManager:
 * either the parsed detail beans, which are null when list parsing failed, or a bare failure.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.callbacks;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.home.healthstrategy.protocol.bean.HealthStrategyDetailsBean;

import java.util.List;

public interface HealthStrategyListCallback extends LogicCallback{

    void onListLoaded(List<HealthStrategyDetailsBean> healthStrategyDetailsBeanList);

    void onListFailed();
}
