package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

import gz.calrovia.weidong.logic.user.database.module.UserGrowth;

public interface UserGrowthUpdateCallback extends DeviceCheckFragment {

    /**
     * Delivers the UserGrowth that results from an update.
     */
    public abstract void onUserGrowthUpdated(UserGrowth userGrowth);

}
