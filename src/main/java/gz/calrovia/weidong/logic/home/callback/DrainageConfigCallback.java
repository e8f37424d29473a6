/*
 * Callback that hands the loaded drainage configuration list to its listener through one method.
 */
package gz.calrovia.weidong.logic.home.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.home.bean.DrainageConfigInfo;

import java.util.List;

public interface DrainageConfigCallback extends LogicCallback {

    void onDrainageConfigLoaded(List<DrainageConfigInfo> configInfos);

}
