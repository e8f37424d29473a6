/*
 * Delivers a list of UserGrowthRecord items, or an error; unlike most callbacks here, the error
 * method takes the code first, then the message.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;

import java.util.List;

public interface UserGrowthRecordsCallback extends DeviceCheckFragment {
    void onUserGrowthRecordsLoaded(List<UserGrowthRecord> recordList);

    void onUserGrowthRecordsError(int errorCode, String error);

}
