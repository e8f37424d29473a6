package com.calrovia.component.groupmanager.manager.impl.callback;

import com.calrovia.component.groupmanager.manager.request.group.GroupCityCallback;

/**
 * 同城群的结果（即 GroupCityCallback）
 */
public interface GroupListCallback extends GroupCityCallback {
}
