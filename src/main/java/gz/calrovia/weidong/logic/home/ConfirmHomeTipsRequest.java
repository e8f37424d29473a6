/*
 * Builds the request that confirms a home tip: method code 1, with the logged-in user's id and the
 * given popId.
 */
package gz.calrovia.weidong.logic.home;

import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class ConfirmHomeTipsRequest extends BaseAppRequest {


    public ConfirmHomeTipsRequest(long popId) {
        setmMethod(1);
        addLongValue("userId", UserManager.getInstance().getLoginUserId());
        addLongValue("popId", popId);
    }

}
