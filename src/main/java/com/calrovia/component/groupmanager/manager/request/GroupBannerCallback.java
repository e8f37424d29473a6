/*
 * Receives the banners for the group page once they are loaded, or the failure message and error
 * code.
 */
package com.calrovia.component.groupmanager.manager.request;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupBanner;

import java.util.List;

/**
 * 群页面的广告条
 */
public interface GroupBannerCallback extends LogicCallback {
    void onBannersLoaded(List<GroupBanner> banners);
    void onBannerRequestFailed(String message, int errorCode);
}
