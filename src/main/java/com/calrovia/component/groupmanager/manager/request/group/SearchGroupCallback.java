/*
 * Delivers GroupApi.searchGroup's matches as a concrete ArrayList of GroupInfo, or an error
 * message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

public interface SearchGroupCallback extends LogicCallback {

    void onSearchSuccess(ArrayList<GroupInfo> list);

    void onSearchError(String msg, int errorCode);

}
