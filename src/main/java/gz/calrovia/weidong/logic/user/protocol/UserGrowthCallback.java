/*
 * Listener that receives loaded achievement records as a list, plus a separate no-argument
 * onGrowthRefresh notification.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;

import java.util.List;

public interface UserGrowthCallback extends DeviceCheckFragment {

    void onGrowthRecordsLoaded(List<UserGrowthRecord> growthList);

    void onGrowthRefresh();
}
