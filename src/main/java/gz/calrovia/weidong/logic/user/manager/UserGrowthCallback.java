package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;

public interface UserGrowthCallback extends DeviceCheckFragment {

    /**
     * Delivers a loaded UserGrowthDetail. This callback has no error method.
     */
    public abstract void onUserGrowthLoaded(UserGrowthDetail userGrowth);

}
