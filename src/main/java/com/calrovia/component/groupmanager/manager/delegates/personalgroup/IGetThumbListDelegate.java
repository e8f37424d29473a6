/*
 * Callback for the thumb list of a personal-group top list entry: it receives an ArrayList of
 * TopListThumbInfo items on success, or a message and error code on failure.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;

import java.util.ArrayList;

public interface IGetThumbListDelegate extends IBaseLogicManagerDelegate
{
    void onGetThumbListSuccess(ArrayList<TopListThumbInfo> thumbList);
    void onGetThumbListFaild(String msg, int errCode);
}
