/*
 * Callback that gets the step card data, or onEmpty when there is none.
 */
package gz.calrovia.weidong.logic.home.datablock.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.home.datablock.protocol.bean.DataBlockStepBean;

public interface StepDataCallback extends LogicCallback {

    void onEmpty();

    void onStepData(DataBlockStepBean dataBlockStepBean);

}
