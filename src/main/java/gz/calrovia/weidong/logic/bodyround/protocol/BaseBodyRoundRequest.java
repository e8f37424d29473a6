/*
 * Base request that reads the current account's user id once, when the request is built, so
 * subclasses can send it.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class BaseBodyRoundRequest extends BaseBusinessLogicRequest {


    protected long userId = LSAccountManager.getInstance().getUserIdWithLong();//当前用户 id

}
