/*
 * Builds the home tips request for one popup type: method code 1, a fixed osType of 1, the
 * logged-in user id and version details.
 */
package gz.calrovia.weidong.logic.home;

import com.calrovia.common.DeviceInfo;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetHomeTipsRequest extends BaseAppRequest {

    public GetHomeTipsRequest(int popType, String appVersion) {
        setmMethod(1);
        addIntValue("popType", popType);
        addIntValue("osType", 1);
        addLongValue("userId", UserManager.getInstance().getLoginUserId());
        // Sends the second constructor argument under "location", while "appVersion" is read from
        // the installed app's version name.
        addStringValue("location", appVersion);
        addStringValue("appVersion", DeviceInfo.getVersionName(ApplicationHolder.getApplication()));
    }

}
