/*
 * Callback for fetching member info: success passes the parsed Member; failure passes a message
 * and HTTP status code.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

import gz.calrovia.weidong.logic.user.database.module.Member;

public interface IUserManagerDelegate  extends IBaseAppLogicManagerDelegate {

    void  onGetMemberInfoSuccess(Member member);

    void onGetMemberInfoFailed(String msg,int httpcode);

}
