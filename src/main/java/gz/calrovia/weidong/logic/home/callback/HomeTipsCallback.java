/*
 * Listener that receives the list of home tips after a load. It has no failure method.
 */
package gz.calrovia.weidong.logic.home.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.home.bean.HomeTipsInfo;

import java.util.List;

public interface HomeTipsCallback extends LogicCallback {
    void getHomeTipsSuccess(List<HomeTipsInfo> homeTipsInfo);
}
