/*
 * Callback for a keyword group search: it receives the found groups as an ArrayList of GroupInfo,
 * or a message and error code on failure.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

public interface ISearchGroupDlegate extends IBaseLogicManagerDelegate {
    void onSearchGroupSuccess(ArrayList<GroupInfo> groups);

    void onSearchGroupFaild(String msg, int errCode);
}
