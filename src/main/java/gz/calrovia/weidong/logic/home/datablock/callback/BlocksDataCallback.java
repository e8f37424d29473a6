/*
 * Callback that gets the health data blocks response, or onEmpty when there is none.
 */
package gz.calrovia.weidong.logic.home.datablock.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.home.datablock.protocol.bean.HealthDataBlocksBean;

public interface BlocksDataCallback extends LogicCallback {

    void onEmpty();

    void onBlocksData(HealthDataBlocksBean dataBlocksBean);

}
