package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 修改群位置
 */
public interface GroupPoiCallback extends LogicCallback {
    void onSuccess(String city, String area);
    void onError(String msg, int errorCode);
}
