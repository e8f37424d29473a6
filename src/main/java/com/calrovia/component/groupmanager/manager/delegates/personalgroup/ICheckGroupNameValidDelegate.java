/*
 * Callback for a group-name check: success carries the boolean verdict, failure a message and
 * numeric error code.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface ICheckGroupNameValidDelegate extends IBaseLogicManagerDelegate
{
    void onCheckValidSuccess(boolean vaild);
    void onCheckValidFaild(String msg, int errCode);
}
