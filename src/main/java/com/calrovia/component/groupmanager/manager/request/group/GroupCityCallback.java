package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

/**
 * 同城的群
 */
public interface GroupCityCallback extends LogicCallback {
    void onSuccess(ArrayList<GroupInfo> list);
    void onError(String msg, int errorCode);
}
