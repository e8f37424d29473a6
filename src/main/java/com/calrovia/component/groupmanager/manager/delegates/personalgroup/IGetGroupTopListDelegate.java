/*
 * Callback for a group's top list: it receives an ArrayList of TopListInfo entries on success, or
 * a message and numeric error code on failure.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.TopListInfo;

import java.util.ArrayList;

public interface IGetGroupTopListDelegate extends IBaseLogicManagerDelegate
{
    void onGetGroupTopListSuccess(ArrayList<TopListInfo> topList);
    void onGetGroupTopListFaild(String msg, int errCode);
}
