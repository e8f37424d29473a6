package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;

public interface UserGrowthUpdateCallback extends DeviceCheckFragment {

    /**
     * Delivers the UserGrowthDetail that results from an update.
     */
    public abstract void onUserGrowthUpdated(UserGrowthDetail userGrowth);

}
