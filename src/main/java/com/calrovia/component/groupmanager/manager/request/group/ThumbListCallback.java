/*
 * Delivers GroupApi.getThumbList's result as an ArrayList of TopListThumbInfo, or an error message
 * and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;

import java.util.ArrayList;

public interface ThumbListCallback extends LogicCallback {

    void onSuccess(ArrayList<TopListThumbInfo> list);

    void onThumbListError(String msg, int errorCode);

}
