/*
 * Reports an edited group location as city and area; there is no failure method.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 修改群位置
 */
public interface GroupPoiCallback extends LogicCallback {
    void onPoiEdited(String city, String area);
}
