/*
 * Base for the weight requests; its constructor stores the account manager's current user id, and
 * Java runs it before any subclass constructor body, so subclasses can add userId at once.
 */
package com.calrovia.component.weightmanager.protocol;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class BaseWeightRequest extends BaseBusinessLogicRequest {
    protected long userId;

    public BaseWeightRequest() {
        userId = LSAccountManager.getInstance().getUserIdWithLong();
    }


}
